package com.samsung.android.sdk.camera.image;

import android.graphics.Bitmap;

import com.samsung.android.sdk.camera.impl.internal.NativeProcessor;
import com.samsung.android.sdk.camera.impl.internal.Precondition;
import com.samsung.android.sdk.camera.internal.SDKUtil;

import java.io.File;

/**
 * The SCameraImage is an image class, which is involved in platform SAL.
 * <p/>
 * Provide various constructors for image creation. Some methods need a specialized data format. For this, this class supports
 * format conversion and many image formats. By this, users don't need to worry about converting format issues.
 * <p/>
 * And provide <b>pixel processing functions</b> with low load.
 */

public class SCameraImage {

    protected static final String TAG = "SEC_SDK/" + SCameraImage.class.getSimpleName();

    /**
     * A width of -1 marks an empty or released image; most accessors test it before touching the
     * native handle.
     */
    private int mWidth = -1;
    private int mHeight = -1;
    private int mFormat = -1;
    /**
     * Native handle owned by this object; both -1 and 0 mean no native image, and release() and
     * finalize() delete it.
     */
    private long mNativeImageAddr = -1;
    /**
     * Image format definitions
     */
    public static final int FORMAT_RGB24 = 0;
    /**
     * FORMAT_NV21 is a compile-time constant, so this qualified forward reference is legal and
     * gives the default format the value 3.
     */
    public static final int FORMAT_DEFAULT = SCameraImage.FORMAT_NV21;
    static final int PROCESSING_MODE_AP = 0;
    static final int PROCESSING_MODE_CL_NEON = 1;
    /**
     * RGBA32 is absent from SUPPORTED_FORMAT, so every public constructor taking a format rejects
     * it; it is reached only through the Bitmap constructor and internal conversions.
     */
    private static final int FORMAT_RGBA32 = 2;
    public static final int FORMAT_NV21 = 3;
    public static final int FORMAT_YUYV = 4;

    /**
     * Formats accepted by isAvailableFormat: RGB24, NV21 (through FORMAT_DEFAULT) and YUYV, that
     * is {0, 3, 4}.
     */
    protected static final int[] SUPPORTED_FORMAT = {
            FORMAT_RGB24,
            FORMAT_DEFAULT,
            FORMAT_YUYV,
    };

    /**
     * Create a new SCameraImage with given width, height and format
     *
     * @param width  Width of image
     * @param height Height of image
     * @param format Format of image
     */
    public SCameraImage(int width, int height, int format) {
        // Creates an image with no initial pixel data supplied.
        SDKUtil.Log.v(TAG, String.format("SCameraImage Null buffer"));
        if (!NativeProcessor.checkCoreBaseLoaded())
            throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
        SDKUtil.logImageUsage();

        if (!isAvailableFormat(format) || width <= 0 || height <= 0)
            throw new IllegalArgumentException("error while create SCameraImage width : " + width + ", height : " + height + ", format : " + format);
        // Width, height and format are read back from the native image rather than copied from the
        // arguments.
        mNativeImageAddr = SCameraImageInterface.nativeCreateSIImage(width, height, format);
        mWidth = SCameraImageInterface.nativeGetWidth(mNativeImageAddr);
        mHeight = SCameraImageInterface.nativeGetHeight(mNativeImageAddr);
        mFormat = SCameraImageInterface.nativeGetFormat(mNativeImageAddr);

    }

    /**
     * Create a new SCameraImage with given yuv image buffer,width and height of image.
     * <p/>
     * User need to input yuv buffer, width and height and format of yuv buffer
     *
     * @param width  Width of image
     * @param height Height of image
     * @param format Format of image
     * @param data   image buffer as byte arrays
     */

    public SCameraImage(int width, int height, int format, byte[] data) {
        SDKUtil.Log.v(TAG, String.format("SCameraImage from YuvBuffer"));
        if (!NativeProcessor.checkCoreBaseLoaded())
            throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
        SDKUtil.logImageUsage();
        if (data == null)
            throw new IllegalArgumentException("data does not exist");
        if (!isAvailableFormat(format) || width <= 0 || height <= 0)
            throw new IllegalArgumentException("error while create SCameraImage width : " + width + ", height : " + height + ", format : " + format);
        // The fields are assigned before the size check because getBpp() throws while mFormat is
        // still -1.
        mNativeImageAddr = SCameraImageInterface.nativeCreateSIImagefromYuvBuffer(width, height, format, data);
        mWidth = width;
        mHeight = height;
        mFormat = format;
        // The buffer must hold exactly width * height * bpp / 8 bytes; for example, a 16-bit
        // format at 640x480 needs 614400 bytes. On a mismatch the native image created above is
        // released before throwing.
        if (width * height * getBpp() / 8 != data.length) {
            release();
            throw new IllegalArgumentException("yuvbuffer size is not fit for given format");
        }
    }

    /**
     * Create a new SCameraImage with given jpeg buffer.
     * <p/>
     * The jpeg buffer is decoded into the given format.
     *
     * @param format Format of image
     * @param data   jpeg buffer as byte arrays
     */

    public SCameraImage(int format, byte[] data) {
        SDKUtil.Log.v(TAG, String.format("SCameraImage from JpegBuffer"));
        if (!NativeProcessor.checkCoreBaseLoaded())
            throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
        SDKUtil.logImageUsage();
        if (data == null)
            throw new IllegalArgumentException("data does not exist");
        if (!isAvailableFormat(format))
            throw new IllegalArgumentException("Format is not supported");
        // RGB24 is not decoded directly; the data is decoded to YUYV and then converted to RGB24.
        if (format == FORMAT_RGB24) {
            long yuyvAddr = SCameraImageInterface.nativeCreateSIImagefromJpegBuffer(FORMAT_YUYV, data);
            // Nothing has been stored in mNativeImageAddr yet, so a failed decode leaves nothing
            // to release.
            if (yuyvAddr == 0 || yuyvAddr == -1)
                throw new IllegalArgumentException("file is invalid");
            mNativeImageAddr = SCameraImageInterface.nativeConvertImageFormat(yuyvAddr, FORMAT_RGB24);
            // Only the YUYV intermediate is deleted; this object keeps the converted image.
            SCameraImageInterface.nativeDeleteSIImage(yuyvAddr);
            mWidth = SCameraImageInterface.nativeGetWidth(mNativeImageAddr);
            mHeight = SCameraImageInterface.nativeGetHeight(mNativeImageAddr);
            mFormat = SCameraImageInterface.nativeGetFormat(mNativeImageAddr);
        } else {
            mNativeImageAddr = SCameraImageInterface.nativeCreateSIImagefromJpegBuffer(format, data);
            if (mNativeImageAddr == 0 || mNativeImageAddr == -1)
                throw new IllegalArgumentException("Buffer is not Jpeg format");
            mWidth = SCameraImageInterface.nativeGetWidth(mNativeImageAddr);
            mHeight = SCameraImageInterface.nativeGetHeight(mNativeImageAddr);
            mFormat = SCameraImageInterface.nativeGetFormat(mNativeImageAddr);
        }
    }

    /**
     * Takes ownership of a native handle produced elsewhere in the package; release() and
     * finalize() will delete it.
     */
    SCameraImage(long Addr) {
        SDKUtil.logImageUsage();
        SDKUtil.Log.v(TAG, String.format("SCameraImage copied"));
        // A zero handle yields an empty image whose width, height and format all report -1.
        if (Addr == 0) {
            this.mNativeImageAddr = Addr;
            mWidth = -1;
            mHeight = -1;
            mFormat = -1;
            return;
        }
        mNativeImageAddr = Addr;

        mWidth = SCameraImageInterface.nativeGetWidth(Addr);
        mHeight = SCameraImageInterface.nativeGetHeight(Addr);
        mFormat = SCameraImageInterface.nativeGetFormat(Addr);
    }


    /**
     * Create a new SCameraImage with a Bitmap
     * <p/>
     * User will not need to entre format because the image is created in RGBA format.
     *
     * @param bmp Bitmap for creating SCameraImage
     */

    public SCameraImage(Bitmap bmp) {
        SDKUtil.Log.v(TAG, String.format("SCameraImage from Bitmap"));
        if (!NativeProcessor.checkCoreBaseLoaded())
            throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
        SDKUtil.logImageUsage();
        // Bitmaps are always stored as RGBA32, whatever the bitmap's own configuration.
        mNativeImageAddr = SCameraImageInterface.nativeCreateSIImagefromBitmap(bmp, FORMAT_RGBA32);
        // Unlike the other public constructors, a failed decode does not throw here; the object is
        // left empty, and later pixel, save and bitmap calls throw "Null image." or "Data is
        // null".
        if (mNativeImageAddr == -1 || mNativeImageAddr == 0) {
            mWidth = -1;
            mHeight = -1;
            mFormat = -1;
            return;
        }
        mWidth = SCameraImageInterface.nativeGetWidth(mNativeImageAddr);
        mHeight = SCameraImageInterface.nativeGetHeight(mNativeImageAddr);
        mFormat = SCameraImageInterface.nativeGetFormat(mNativeImageAddr);
    }


    /**
     * Create a new SCameraImage with a image file
     * <p/>
     * User will not need to entre format because the file is decoded in the default format.
     *
     * @param filepath the absolute file path name from which the image will be decoded
     */

    public SCameraImage(String filepath) {
        SDKUtil.Log.v(TAG, String.format("SCameraImage from filePath"));
        if (!NativeProcessor.checkCoreBaseLoaded())
            throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
        SDKUtil.logImageUsage();
        if (filepath == null) {
            throw new IllegalArgumentException("filepath is null");
        }
        File file = new File(filepath);
        if (!file.exists())
            throw new IllegalArgumentException("file does not exist");
        // Without an explicit format the file is decoded to FORMAT_DEFAULT (NV21).
        mNativeImageAddr = SCameraImageInterface.nativeCreateSIImagefromFile(filepath, FORMAT_DEFAULT);
        if (mNativeImageAddr == 0 || mNativeImageAddr == -1)
            throw new IllegalArgumentException("file is invalid");
        mWidth = SCameraImageInterface.nativeGetWidth(mNativeImageAddr);
        mHeight = SCameraImageInterface.nativeGetHeight(mNativeImageAddr);
        mFormat = SCameraImageInterface.nativeGetFormat(mNativeImageAddr);
    }


    /**
     * Create a new SCameraImage with a image file
     * <p/>
     * The file is decoded into the given format.
     *
     * @param filepath the absolute file path name from which the image will be decoded
     * @param format   Format of image
     */

    public SCameraImage(String filepath, int format) {
        SDKUtil.Log.v(TAG, String.format("SCameraImage from Filepath"));
        if (!NativeProcessor.checkCoreBaseLoaded())
            throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
        SDKUtil.logImageUsage();
        if (filepath == null) {
            throw new IllegalArgumentException("filepath is null");
        }
        File file = new File(filepath);
        if (!file.exists())
            throw new IllegalArgumentException("file does not exist");
        if (!isAvailableFormat(format))
            throw new IllegalArgumentException("Format is not supported");
        // As with JPEG buffers, RGB24 is produced by decoding to YUYV and then converting.
        if (format == FORMAT_RGB24) {
            long yuyvAddr = SCameraImageInterface.nativeCreateSIImagefromFile(filepath, FORMAT_YUYV);
            if (yuyvAddr == 0 || yuyvAddr == -1)
                throw new IllegalArgumentException("file is invalid");
            mNativeImageAddr = SCameraImageInterface.nativeConvertImageFormat(yuyvAddr, FORMAT_RGB24);
            SCameraImageInterface.nativeDeleteSIImage(yuyvAddr);
            mWidth = SCameraImageInterface.nativeGetWidth(mNativeImageAddr);
            mHeight = SCameraImageInterface.nativeGetHeight(mNativeImageAddr);
            mFormat = SCameraImageInterface.nativeGetFormat(mNativeImageAddr);
        } else {
            mNativeImageAddr = SCameraImageInterface.nativeCreateSIImagefromFile(filepath, format);
            if (mNativeImageAddr == 0 || mNativeImageAddr == -1)
                throw new IllegalArgumentException("file is invalid");
            mWidth = SCameraImageInterface.nativeGetWidth(mNativeImageAddr);
            mHeight = SCameraImageInterface.nativeGetHeight(mNativeImageAddr);
            mFormat = SCameraImageInterface.nativeGetFormat(mNativeImageAddr);
        }
    }


    /**
     * Get width of SCameraImage
     */
    public int getWidth() {
        // Returns -1 for an empty or released image.
        SDKUtil.Log.v(TAG, String.format("getWidth " + mWidth));
        if (!NativeProcessor.checkCoreBaseLoaded())
            throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
        return mWidth;
    }

    /**
     * Get height of SCameraImage
     */
    public int getHeight() {
        SDKUtil.Log.v(TAG, String.format("getHeight " + mHeight));
        if (!NativeProcessor.checkCoreBaseLoaded())
            throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
        return mHeight;
    }

    /**
     * Get format of SCameraImage
     */
    public int getFormat() {
        SDKUtil.Log.v(TAG, String.format("getFormat " + mFormat));
        if (!NativeProcessor.checkCoreBaseLoaded())
            throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
        return mFormat;
    }

    /**
     * Read pixel data of SCameraImage on given coordinate
     * <p/>
     * Throws IllegalArgumentException if coordinate (x,y) is out of range
     *
     * @param x X coordinate to read pixel data
     * @param y Y coordinate to read pixel data
     * @return Pixel value of given coordinates
     */
    public int getPixel(int x, int y) {
        SDKUtil.Log.v(TAG, String.format("getPixel " + x + " " + y));
        if (!NativeProcessor.checkCoreBaseLoaded())
            throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
        // The bounds check depends on mWidth and mHeight matching the native image, which every
        // constructor keeps true.
        if (mWidth == -1)
            throw new IllegalArgumentException("Null image.");
        if (x < 0 || x >= mWidth || y < 0 || y >= mHeight)
            throw new IllegalArgumentException("wrong point");
        return SCameraImageInterface.nativeGetPixel(mNativeImageAddr, x, y);
    }

    /**
     * Writes pixel data of SCameraImage on given coordinate
     * <p/>
     * Throws IllegalArgumentException if coordinate (x,y) is out of range
     *
     * @param x     X coordinate to write pixel data
     * @param y     Y coordinate to write pixel data
     * @param value Pixel value to write
     */

    public void setPixel(int x, int y, int value) {
        SDKUtil.Log.v(TAG, String.format("setPixel " + x + " " + y));
        if (!NativeProcessor.checkCoreBaseLoaded())
            throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
        // Only RGB24 images can be written pixel by pixel; the format is checked before emptiness,
        // so an empty image also fails here because its format is -1.
        if (mFormat != FORMAT_RGB24) {
            throw new IllegalArgumentException("Format is not supported");
        }
        if (mWidth == -1)
            throw new IllegalArgumentException("Null image.");
        if (x < 0 || x >= mWidth || y < 0 || y >= mHeight)
            throw new IllegalArgumentException("wrong point");
        SCameraImageInterface.nativeSetPixel(mNativeImageAddr, x, y, value);
    }


    /**
     * Write image data as a file of Jpeg format with quality
     * <p/>
     * Throws IllegalArgumentException if data does not exist or filepath does not exist or cannot create a file from given file path
     * <p/>
     * Throws UnsupportedOperationException when this package is not initialized or Device does not support SCAMERA_IMAGE feature.
     * <p/>
     * <p/>
     * User can setup quality of jpeg from this method.
     *
     * @param pathname absolute path for file destination
     * @param quality  Hint to the compressor, 1-100. 1 meaning compress for smallest size and 100 meaning compress for max quality.
     */

    public void saveAsJpeg(String pathname, int quality) {
        SDKUtil.Log.v(TAG, String.format("saveAsJpeg"));
        if (!NativeProcessor.checkCoreBaseLoaded())
            throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
        // Quality outside 1..100 is rejected before any native work.
        Precondition.checkArgumentInRange(quality, 1, 100, "quality");
        if (pathname == null) {
            throw new IllegalArgumentException("pathname is null");
        }
        if (mWidth == -1)
            throw new IllegalArgumentException("Data is null");
        long cjpegAddr;
        // RGB24 is saved through a temporary YUYV copy, which is deleted on both the success and
        // the failure path.
        if (mFormat == FORMAT_RGB24) {
            cjpegAddr = SCameraImageInterface.nativeConvertImageFormat(mNativeImageAddr, FORMAT_YUYV);
            if (SCameraImageInterface.nativeSaveAsJpeg(cjpegAddr, pathname, quality) == -1) {
                SCameraImageInterface.nativeDeleteSIImage(cjpegAddr);
                throw new IllegalArgumentException("Can not make file from given path");
            }
            SCameraImageInterface.nativeDeleteSIImage(cjpegAddr);
        } else {
            // A native return of -1 is the only result treated as failure.
            if (SCameraImageInterface.nativeSaveAsJpeg(mNativeImageAddr, pathname, quality) == -1) {
                throw new IllegalArgumentException("Can not make file from given path");
            }
        }
    }

    /**
     * Write image data as a file of Raw format
     * <p/>
     * Throws IllegalArgumentException if data does not exist or filepath does not exist or cannot create a file from given file path
     * <p/>
     * Throws UnsupportedOperationException when this package is not initialized or Device does not support SCAMERA_IMAGE feature.
     *
     * @param pathname absolute path for file destination
     */
    public void saveAsRaw(String pathname) {
        SDKUtil.Log.v(TAG, String.format("saveAsRaw"));
        if (!NativeProcessor.checkCoreBaseLoaded())
            throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
        if (pathname == null) {
            throw new IllegalArgumentException("pathname is null");
        }
        if (mWidth == -1)
            throw new IllegalArgumentException("Data is null");
        if (SCameraImageInterface.nativeSaveAsRaw(mNativeImageAddr, pathname) == -1) {
            throw new IllegalArgumentException("Can not make file from given path");
        }
    }


    /**
     * Get byte array of image. Format of byte array is same as SCameraImage's format
     * <p/>
     * Throws UnsupportedOperationException when this package is not initialized or Device does not support SCAMERA_IMAGE feature.
     */
    public byte[] getPixels() {
        SDKUtil.Log.v(TAG, String.format("getPixels"));
        if (!NativeProcessor.checkCoreBaseLoaded())
            throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
        if (mWidth == -1)
            throw new IllegalArgumentException("Null image.");
        return SCameraImageInterface.nativeReadData(mNativeImageAddr);
    }

    /**
     * Set image data from byte array. Format of byte array must be same as SCameraImage's format
     * <p/>
     * Throws IllegalArgumentException when datasize is different.
     * <p/>
     * Throws UnsupportedOperationException when this package is not initialized or Device does not support SCAMERA_IMAGE feature.
     *
     * @param data Byte array to set image data.
     */
    public void setPixels(byte[] data) {
        SDKUtil.Log.v(TAG, String.format("setPixels"));
        if (!NativeProcessor.checkCoreBaseLoaded())
            throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
        if (mWidth == -1)
            throw new IllegalArgumentException("Null image.");
        if (data == null)
            throw new IllegalArgumentException("null buffer");
        // The buffer length must equal the image size exactly, width * height * bpp / 8; for
        // example, 100x100 at 24 bits needs 30000 bytes. Shorter and longer buffers get separate
        // messages.
        if (data.length < mWidth * mHeight * getBpp() / 8)
            throw new IllegalArgumentException("too short buffer");
        if (data.length > mWidth * mHeight * getBpp() / 8)
            throw new IllegalArgumentException("too long buffer");
        SCameraImageInterface.nativeWriteData(mNativeImageAddr, data);
    }

    /**
     * Get Bits per Pixel of SCameraImage. given format is used to calculate.
     * <p/>
     * Throws IllegalArgumentException when format is invalid.
     * <p/>
     * Throws UnsupportedOperationException when this package is not initialized or Device does not support SCAMERA_IMAGE feature.
     *
     * @return SCameraImage's Bpp
     */

    public int getBpp() {
        SDKUtil.Log.v(TAG, String.format("getBpp"));
        if (!NativeProcessor.checkCoreBaseLoaded())
            throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
        // Tests mFormat rather than mWidth, so the constructor taking a YUV buffer can call this
        // before its own size check.
        if (mFormat == -1)
            throw new IllegalArgumentException("Null image.");
        return SCameraImageInterface.nativeGetBpp(mNativeImageAddr);
    }

    /**
     * Release the native part of the resources associated with this SCameraImage.
     */
    public void release() {
        // Safe to call more than once: the handle is reset to -1 after deletion, so a second call
        // deletes nothing.
        SDKUtil.Log.v(TAG, String.format("release"));
        // Throws even when the image is already released if the core library is not loaded.
        if (!NativeProcessor.checkCoreBaseLoaded())
            throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
        if (mNativeImageAddr != -1 && mNativeImageAddr != 0) {
            SCameraImageInterface.nativeDeleteSIImage(mNativeImageAddr);
            mNativeImageAddr = -1;
        }
        // Clearing mWidth keeps finalize() from deleting the handle a second time.
        mWidth = -1;
        mHeight = -1;
        mFormat = -1;
    }

    /**
     * The handle stays owned by this object and is -1 after release(); callers must not delete it.
     */
    long getImageAddr() {
        return mNativeImageAddr;
    }

    /**
     * Create Bitmap from given SCameraImage
     * <p/>
     * It will copy its data and make bitmap.
     * <p/>
     * Throws IllegalArgumentException if data does not exist
     * <p/>
     * Throws UnsupportedOperationException when this package is not initialized or Device does not support SCAMERA_IMAGE feature.
     * <p/>
     */
    public Bitmap getBitmap() {
        SDKUtil.Log.v(TAG, String.format("getBitmap"));
        if (!NativeProcessor.checkCoreBaseLoaded())
            throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
        if (mWidth == -1)
            throw new IllegalArgumentException("Null image.");
        Bitmap bitmap;
        // RGBA32 can be read into ARGB pixels directly, with no conversion.
        if (mFormat == FORMAT_RGBA32) {
            int[] buffer = SCameraImageInterface.nativeGetArgb(mNativeImageAddr);
            bitmap = Bitmap.createBitmap(buffer, mWidth, mHeight, Bitmap.Config.ARGB_8888);
        } else if (mFormat == FORMAT_RGB24) {
            // RGB24 is not converted straight to RGBA32; it passes through YUYV, and both
            // intermediates are deleted once the pixels are copied.
            long yuvaddr = SCameraImageInterface.nativeConvertImageFormat(mNativeImageAddr, FORMAT_YUYV);
            long rgbAddr = SCameraImageInterface.nativeConvertImageFormat(yuvaddr, FORMAT_RGBA32);
            SCameraImageInterface.nativeDeleteSIImage(yuvaddr);
            int[] buffer = SCameraImageInterface.nativeGetArgb(rgbAddr);
            bitmap = Bitmap.createBitmap(buffer, mWidth, mHeight, Bitmap.Config.ARGB_8888);
            SCameraImageInterface.nativeDeleteSIImage(rgbAddr);
        } else {
            // Any other format is converted to a temporary RGBA32 image, which is deleted after
            // the pixels are read.
            long rgbAddr = SCameraImageInterface.nativeConvertImageFormat(mNativeImageAddr, FORMAT_RGBA32);
            int[] buffer = SCameraImageInterface.nativeGetArgb(rgbAddr);
            bitmap = Bitmap.createBitmap(buffer, mWidth, mHeight, Bitmap.Config.ARGB_8888);
            SCameraImageInterface.nativeDeleteSIImage(rgbAddr);
        }
        return bitmap;
    }


    /**
     * Creates a resized bitmap of this image.
     * This function will help to create smaller bitmap to avoid OOM Exception.
     * <p/>
     * It will copy its data and make bitmap.
     * Throws IllegalArgumentException if size of destination bitmap is bigger than image
     * <p/>
     * Throws UnsupportedOperationException when this package is not initialized or Device does not support SCAMERA_IMAGE feature.
     * <p/>
     *
     * @param width  Width of destination bitmap.
     * @param height Height of destination bitmap.
     * @return BitMap of resized image.
     */
    public Bitmap getBitmap(int width, int height) {
        // Works only for shrinking: each target side must be at least 100 and no larger than the
        // image.
        SDKUtil.Log.v(TAG, String.format("getBitmap witdh : " + width + " height " + height));
        if (!NativeProcessor.checkCoreBaseLoaded())
            throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
        if (mWidth == -1)
            throw new IllegalArgumentException("Null image.");
        if (width < 100 || height < 100)
            throw new IllegalArgumentException("Too small to resize.");
        if (width > mWidth || height > mHeight)
            throw new IllegalArgumentException("Too Big to resize.");
        long dest = SCameraImageInterface.nativeCreateSIImage(width, height, FORMAT_DEFAULT);
        // The output bitmap uses the size the native image reports, not the requested one.
        int destWidth = SCameraImageInterface.nativeGetWidth(dest);
        int destHeight = SCameraImageInterface.nativeGetHeight(dest);
        long src = mNativeImageAddr;
        // Resizing works on FORMAT_DEFAULT images, so other formats are first converted into a
        // temporary copy.
        if (mFormat != FORMAT_DEFAULT)
            src = SCameraImageInterface.nativeConvertImageFormat(mNativeImageAddr, FORMAT_DEFAULT);
        SCameraImageInterface.nativeResize(src, dest);
        // Deletes only the temporary copy and never this image's own handle.
        if (src != mNativeImageAddr)
            SCameraImageInterface.nativeDeleteSIImage(src);
        // The resized NV21 image is converted to RGBA32 for the bitmap; each temporary image is
        // deleted as soon as it is no longer needed.
        long rgb = SCameraImageInterface.nativeConvertImageFormat(dest, FORMAT_RGBA32);
        SCameraImageInterface.nativeDeleteSIImage(dest);
        int[] buffer = SCameraImageInterface.nativeGetArgb(rgb);
        Bitmap bitmap = Bitmap.createBitmap(buffer, destWidth, destHeight, Bitmap.Config.ARGB_8888);
        SCameraImageInterface.nativeDeleteSIImage(rgb);
        return bitmap;
    }

    /**
     * Create Jpeg stream from SCameraImage.
     * <p/>
     * Throws IllegalArgumentException if image does not exist
     * <p/>
     * Throws UnsupportedOperationException when this package is not initialized or Device does not support SCAMERA_IMAGE feature.
     *
     * @return jpeg stream
     */
    public byte[] getJpegStream() {
        SDKUtil.Log.v(TAG, String.format("getJpegStream"));
        if (!NativeProcessor.checkCoreBaseLoaded())
            throw new UnsupportedOperationException("Camera SDK package is not initialized or Device does not support SCAMERA_IMAGE feature.");
        if (mWidth == -1)
            throw new IllegalArgumentException("Null image.");
        byte[] buffer;
        // RGB24 is encoded through a temporary YUYV copy, as in saveAsJpeg.
        if (mFormat == FORMAT_RGB24) {
            long cjpegAddr = SCameraImageInterface.nativeConvertImageFormat(mNativeImageAddr, FORMAT_YUYV);
            buffer = SCameraImageInterface.nativeGetJpeg(cjpegAddr);
            SCameraImageInterface.nativeDeleteSIImage(cjpegAddr);
        } else
            buffer = SCameraImageInterface.nativeGetJpeg(mNativeImageAddr);
        return buffer;
    }


    @Override
    protected void finalize() throws Throwable {
        try {
            // Uses mWidth as the liveness flag; release() sets it to -1, so a released image is
            // not deleted again here.
            if (mWidth != -1)
                SCameraImageInterface.nativeDeleteSIImage(mNativeImageAddr);
        } finally {
            // Always chained, even when the native delete throws.
            super.finalize();
        }
    }

    /**
     * Linear scan over the three supported formats.
     */
    static boolean isAvailableFormat(int format) {
        for (int i = 0; i < SUPPORTED_FORMAT.length; i++) {
            if (SUPPORTED_FORMAT[i] == format) {
                return true;
            }
        }
        return false;
    }


}
