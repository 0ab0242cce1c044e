/*
 * Stand-in for the camera SDK's native image core, a device library that can't be had here:
 * the same static calls that SCameraImage makes, doing the work in Java. An image is an address
 * in a thread-safe map to its width, height, format and bytes; colours convert by BT.601 full range.
 */
package com.samsung.android.sdk.camera.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class SCameraImageInterface {

    private static final int FORMAT_RGB24 = SCameraImage.FORMAT_RGB24;
    private static final int FORMAT_RGBA32 = 2;
    private static final int FORMAT_NV21 = SCameraImage.FORMAT_NV21;

    private static final Map<Long, Image> IMAGES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ADDR = new AtomicLong(1);

    private SCameraImageInterface() {
    }

    private static final class Image {

        final int width;
        final int height;
        final int format;
        final byte[] data;

        Image(int width, int height, int format) {
            this.width = width;
            this.height = height;
            this.format = format;
            int pairs = (width + 1) / 2;
            switch (format) {
                case FORMAT_RGB24:
                    data = new byte[width * height * 3];
                    break;
                case FORMAT_RGBA32:
                    data = new byte[width * height * 4];
                    break;
                case FORMAT_NV21:
                    data = new byte[width * height + pairs * 2 * ((height + 1) / 2)];
                    break;
                default:
                    data = new byte[pairs * 4 * height];
                    break;
            }
        }

        /** Offsets of the pixel's bytes, in its format's order: R,G,B(,A); Y,V,U for NV21; Y,U,V for YUYV. */
        int[] offsets(int x, int y) {
            int pixel = y * width + x;
            int pairs = (width + 1) / 2;
            switch (format) {
                case FORMAT_RGB24:
                    return new int[]{pixel * 3, pixel * 3 + 1, pixel * 3 + 2};
                case FORMAT_RGBA32:
                    return new int[]{pixel * 4, pixel * 4 + 1, pixel * 4 + 2, pixel * 4 + 3};
                case FORMAT_NV21:
                    int chroma = width * height + (y / 2 * pairs + x / 2) * 2;
                    return new int[]{pixel, chroma, chroma + 1};
                default:
                    int pair = (y * pairs + x / 2) * 4;
                    return new int[]{pair + x % 2 * 2, pair + 1, pair + 3};
            }
        }

        int get(int x, int y) {
            int value = 0;
            for (int offset : offsets(x, y))
                value = value << 8 | data[offset] & 0xFF;
            return value;
        }

        void set(int x, int y, int value) {
            int[] offsets = offsets(x, y);
            for (int i = offsets.length - 1; i >= 0; i--, value >>>= 8)
                data[offsets[i]] = (byte) value;
        }

        int[] argb() {
            int[] colors = new int[width * height];
            for (int y = 0; y < height; y++)
                for (int x = 0; x < width; x++)
                    colors[y * width + x] = toArgb(format, get(x, y));
            return colors;
        }
    }

    private static long add(Image image) {
        long addr = NEXT_ADDR.getAndIncrement();
        IMAGES.put(addr, image);
        return addr;
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }

    private static int toArgb(int format, int pixel) {
        switch (format) {
            case FORMAT_RGB24:
                return 0xFF000000 | pixel;
            case FORMAT_RGBA32:
                return pixel >>> 8 | pixel << 24;
        }
        int y = pixel >>> 16;
        int u = (format == FORMAT_NV21 ? pixel : pixel >> 8) & 0xFF;
        int v = (format == FORMAT_NV21 ? pixel >> 8 : pixel) & 0xFF;
        int r = clamp(y + 1.402 * (v - 128));
        int g = clamp(y - 0.344136 * (u - 128) - 0.714136 * (v - 128));
        int b = clamp(y + 1.772 * (u - 128));
        return 0xFF000000 | r << 16 | g << 8 | b;
    }

    private static int fromArgb(int format, int argb) {
        switch (format) {
            case FORMAT_RGB24:
                return argb & 0xFFFFFF;
            case FORMAT_RGBA32:
                return argb << 8 | argb >>> 24;
        }
        int r = argb >> 16 & 0xFF;
        int g = argb >> 8 & 0xFF;
        int b = argb & 0xFF;
        int y = clamp(0.299 * r + 0.587 * g + 0.114 * b);
        int u = clamp(128 - 0.168736 * r - 0.331264 * g + 0.5 * b);
        int v = clamp(128 + 0.5 * r - 0.418688 * g - 0.081312 * b);
        return y << 16 | (format == FORMAT_NV21 ? v << 8 | u : u << 8 | v);
    }

    /** Scales src into dst's size, converting each pixel into dst's format. */
    private static void draw(Image src, Image dst) {
        for (int y = 0; y < dst.height; y++)
            for (int x = 0; x < dst.width; x++)
                dst.set(x, y, fromArgb(dst.format, toArgb(src.format, src.get(x * src.width / dst.width, y * src.height / dst.height))));
    }

    private static boolean compress(long addr, int quality, OutputStream out) {
        Image image = IMAGES.get(addr);
        Bitmap bitmap = Bitmap.createBitmap(image.argb(), image.width, image.height, Bitmap.Config.ARGB_8888);
        return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
    }

    static long nativeCreateSIImage(int width, int height, int format) {
        return add(new Image(width, height, format));
    }

    static long nativeCreateSIImagefromYuvBuffer(int width, int height, int format, byte[] data) {
        Image image = new Image(width, height, format);
        System.arraycopy(data, 0, image.data, 0, Math.min(data.length, image.data.length));
        return add(image);
    }

    static long nativeCreateSIImagefromBitmap(Bitmap bitmap, int format) {
        if (bitmap == null)
            return 0;
        Image image = new Image(bitmap.getWidth(), bitmap.getHeight(), format);
        for (int y = 0; y < image.height; y++)
            for (int x = 0; x < image.width; x++)
                image.set(x, y, fromArgb(format, bitmap.getPixel(x, y)));
        return add(image);
    }

    static long nativeCreateSIImagefromJpegBuffer(int format, byte[] data) {
        return nativeCreateSIImagefromBitmap(BitmapFactory.decodeByteArray(data, 0, data.length), format);
    }

    static long nativeCreateSIImagefromFile(String filepath, int format) {
        return nativeCreateSIImagefromBitmap(BitmapFactory.decodeFile(filepath), format);
    }

    static long nativeConvertImageFormat(long addr, int format) {
        Image src = IMAGES.get(addr);
        Image dst = new Image(src.width, src.height, format);
        draw(src, dst);
        return add(dst);
    }

    static void nativeResize(long src, long dst) {
        draw(IMAGES.get(src), IMAGES.get(dst));
    }

    static void nativeDeleteSIImage(long addr) {
        IMAGES.remove(addr);
    }

    static int nativeGetWidth(long addr) {
        return IMAGES.get(addr).width;
    }

    static int nativeGetHeight(long addr) {
        return IMAGES.get(addr).height;
    }

    static int nativeGetFormat(long addr) {
        return IMAGES.get(addr).format;
    }

    static int nativeGetBpp(long addr) {
        switch (IMAGES.get(addr).format) {
            case FORMAT_RGB24:
                return 24;
            case FORMAT_RGBA32:
                return 32;
            case FORMAT_NV21:
                return 12;
            default:
                return 16;
        }
    }

    static int nativeGetPixel(long addr, int x, int y) {
        return IMAGES.get(addr).get(x, y);
    }

    static void nativeSetPixel(long addr, int x, int y, int value) {
        IMAGES.get(addr).set(x, y, value);
    }

    static byte[] nativeReadData(long addr) {
        return IMAGES.get(addr).data.clone();
    }

    static void nativeWriteData(long addr, byte[] data) {
        byte[] target = IMAGES.get(addr).data;
        System.arraycopy(data, 0, target, 0, Math.min(data.length, target.length));
    }

    static int[] nativeGetArgb(long addr) {
        return IMAGES.get(addr).argb();
    }

    static byte[] nativeGetJpeg(long addr) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        compress(addr, 100, out);
        return out.toByteArray();
    }

    static int nativeSaveAsJpeg(long addr, String pathname, int quality) {
        try (FileOutputStream out = new FileOutputStream(pathname)) {
            return compress(addr, quality, out) ? 0 : -1;
        } catch (IOException e) {
            return -1;
        }
    }

    static int nativeSaveAsRaw(long addr, String pathname) {
        try (FileOutputStream out = new FileOutputStream(pathname)) {
            out.write(IMAGES.get(addr).data);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
