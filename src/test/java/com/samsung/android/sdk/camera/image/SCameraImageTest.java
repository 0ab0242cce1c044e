/*
 * Drives SCameraImage under Robolectric with native graphics, so Bitmap pixels and JPEG encoding
 * and decoding use real graphics code. The tests cover each way to build an image (size, YUV
 * buffer, JPEG buffer, Bitmap, file), reading and editing pixels, saving as JPEG and raw, turning
 * the image into Bitmaps and JPEG bytes, release, and the IllegalArgumentException messages for
 * bad input. Most build on one 200x100 red-and-blue picture and check colours with a per-channel
 * tolerance, because JPEG round trips shift values slightly.
 */
package com.samsung.android.sdk.camera.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SCameraImageTest {

    private static final int RED = 0xFFFF0000;
    private static final int BLUE = 0xFF0000FF;

    /**
     * Gives each test a fresh folder, deleted afterwards, for its JPEG, raw and text files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A 200x100 bitmap, red on its left half and blue on its right. */
    private static Bitmap halves() {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 100; y++)
            for (int x = 0; x < 200; x++)
                bitmap.setPixel(x, y, x < 100 ? RED : BLUE);
        return bitmap;
    }

    /**
     * Even at quality 100 JPEG is lossy, so colours read back from it are checked with
     * assertColor's tolerance, not exactly.
     */
    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        halves().compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * Each call rewrites halves.jpg with identical bytes, so calling it twice in one test is
     * harmless.
     */
    private String jpegFile() throws IOException {
        File file = new File(folder.getRoot(), "halves.jpg");
        Files.write(file.toPath(), jpeg());
        return file.getPath();
    }

    /**
     * The shift binds tighter than the mask, so each pass compares one byte, blue at shift 0 up to
     * alpha at 24, within 12; the ints widen to double so JUnit's delta overload applies. For
     * example RED against 0xFFF80302 passes, since 255 vs 248, 0 vs 3 and 0 vs 2 each differ by at
     * most 12.
     */
    private static void assertColor(int expected, int actual) {
        for (int shift = 0; shift < 32; shift += 8)
            assertEquals(expected >> shift & 0xFF, actual >> shift & 0xFF, 12.0);
    }

    /**
     * Samples the middle of the left and right quarters, away from the seam where JPEG blurs red
     * into blue, so it works at any size: on a 100x100 resize it reads (25,50) and (75,50).
     */
    private static void assertHalves(Bitmap bitmap) {
        assertColor(RED, bitmap.getPixel(bitmap.getWidth() / 4, bitmap.getHeight() / 2));
        assertColor(BLUE, bitmap.getPixel(bitmap.getWidth() * 3 / 4, bitmap.getHeight() / 2));
    }

    /**
     * Passes only if the call throws an IllegalArgumentException whose message equals the given
     * text exactly.
     */
    private static void assertRejected(String message, ThrowingRunnable call) {
        assertEquals(message, assertThrows(IllegalArgumentException.class, call).getMessage());
    }

    @Test
    public void createsFromSizesBuffersBitmapsAndFiles() throws IOException {
        // YUYV stores two pixels in four bytes, hence 16 bits per pixel.
        SCameraImage blank = new SCameraImage(4, 2, SCameraImage.FORMAT_YUYV);
        assertEquals(4, blank.getWidth());
        assertEquals(2, blank.getHeight());
        assertEquals(SCameraImage.FORMAT_YUYV, blank.getFormat());
        assertEquals(16, blank.getBpp());

        // NV21 for 4x2 is 8 luma bytes followed by one interleaved V,U pair per 2x2 block, 12
        // bytes in all. Pixel (3,1) takes luma from byte 7 and its block's V and U from bytes 10
        // and 11, so getPixel packs them, luma first, as 0x0A141E.
        byte[] nv21 = new byte[12];
        nv21[7] = 10;
        nv21[10] = 20;
        nv21[11] = 30;
        SCameraImage yuv = new SCameraImage(4, 2, SCameraImage.FORMAT_NV21, nv21);
        assertEquals(12, yuv.getBpp());
        assertEquals(0x0A141E, yuv.getPixel(3, 1));

        // A JPEG buffer is decoded into an NV21 image; turning that back into a Bitmap must still
        // show red on the left and blue on the right.
        assertHalves(new SCameraImage(SCameraImage.FORMAT_NV21, jpeg()).getBitmap());
        SCameraImage fromBitmap = new SCameraImage(halves());
        assertEquals(32, fromBitmap.getBpp());
        assertHalves(fromBitmap.getBitmap());

        SCameraImage fromFile = new SCameraImage(jpegFile());
        // Without a format argument the file is loaded as FORMAT_DEFAULT.
        assertEquals(SCameraImage.FORMAT_DEFAULT, fromFile.getFormat());
        assertEquals(200, fromFile.getWidth());
        assertEquals(100, fromFile.getHeight());
        SCameraImage rgb = new SCameraImage(jpegFile(), SCameraImage.FORMAT_RGB24);
        assertEquals(24, rgb.getBpp());
        // An RGB24 pixel carries no alpha byte, so the expected colours drop it; (50,50) and
        // (150,50) sit well inside each half.
        assertColor(RED & 0xFFFFFF, rgb.getPixel(50, 50));
        assertColor(BLUE & 0xFFFFFF, rgb.getPixel(150, 50));
    }

    @Test
    public void readsAndEditsPixels() {
        // A 2x2 RGB24 image needs 12 bytes, three per pixel in R,G,B order.
        SCameraImage image = new SCameraImage(2, 2, SCameraImage.FORMAT_RGB24, new byte[12]);
        image.setPixel(1, 0, 0x123456);
        assertEquals(0x123456, image.getPixel(1, 0));
        // Pixel (1,0) is the second pixel, so its bytes are 3 to 5.
        byte[] pixels = image.getPixels();
        assertArrayEquals(new byte[]{0x12, 0x34, 0x56}, new byte[]{pixels[3], pixels[4], pixels[5]});
        // The test expects getPixels to return a copy: writing into it changes nothing until
        // setPixels copies it back in.
        pixels[0] = 0x7F;
        assertEquals(0, image.getPixel(0, 0));
        image.setPixels(pixels);
        assertEquals(0x7F0000, image.getPixel(0, 0));
    }

    @Test
    public void savesAsJpegAndRaw() throws IOException {
        SCameraImage image = new SCameraImage(jpegFile(), SCameraImage.FORMAT_RGB24);
        String jpegPath = new File(folder.getRoot(), "saved.jpg").getPath();
        // Saved at quality 90 and reloaded from the file, the halves must survive a second lossy
        // pass.
        image.saveAsJpeg(jpegPath, 90);
        assertHalves(new SCameraImage(jpegPath).getBitmap());
        String rawPath = new File(folder.getRoot(), "saved.raw").getPath();
        image.saveAsRaw(rawPath);
        // The raw file must hold exactly the pixel buffer, with no header.
        assertArrayEquals(image.getPixels(), Files.readAllBytes(Paths.get(rawPath)));
    }

    @Test
    public void turnsIntoBitmapsAndJpegStreams() throws IOException {
        SCameraImage image = new SCameraImage(jpegFile());
        Bitmap full = image.getBitmap();
        assertEquals(200, full.getWidth());
        assertHalves(full);
        // Squeezing 200 wide into 100 keeps each colour on its own side, which assertHalves checks
        // at the new quarter points.
        Bitmap resized = image.getBitmap(100, 100);
        assertEquals(100, resized.getWidth());
        assertEquals(100, resized.getHeight());
        assertHalves(resized);
        // getJpegStream encodes in memory; decoding the bytes with BitmapFactory proves they form
        // a readable JPEG.
        byte[] stream = new SCameraImage(jpegFile(), SCameraImage.FORMAT_RGB24).getJpegStream();
        assertHalves(BitmapFactory.decodeByteArray(stream, 0, stream.length));
    }

    @Test
    public void releasedImageIsNull() {
        SCameraImage image = new SCameraImage(halves());
        image.release();
        // A released image reports width -1, while pixel and bitmap calls throw with the message
        // Null image.
        assertEquals(-1, image.getWidth());
        assertRejected("Null image.", () -> image.getPixel(0, 0));
        assertRejected("Null image.", image::getBitmap);
    }

    @Test
    public void rejectsWhatIsNotAnImage() throws IOException {
        // A missing path and an existing file that is not an image fail with different messages,
        // both with and without a format.
        assertRejected("file does not exist", () -> new SCameraImage(new File(folder.getRoot(), "missing.jpg").getPath()));
        File text = folder.newFile("note.txt");
        Files.write(text.toPath(), "not an image".getBytes());
        assertRejected("file is invalid", () -> new SCameraImage(text.getPath()));
        assertRejected("file is invalid", () -> new SCameraImage(text.getPath(), SCameraImage.FORMAT_RGB24));
        assertRejected("Buffer is not Jpeg format", () -> new SCameraImage(SCameraImage.FORMAT_NV21, "not a jpeg".getBytes()));
        // A 4x2 NV21 image needs 12 bytes, so a 16-byte buffer is refused even though it is
        // larger.
        assertRejected("yuvbuffer size is not fit for given format", () -> new SCameraImage(4, 2, SCameraImage.FORMAT_NV21, new byte[16]));
    }

    @Test
    public void rejectsBadPixelEdits() {
        SCameraImage nv21 = new SCameraImage(2, 2, SCameraImage.FORMAT_NV21);
        // setPixel accepts RGB24 images but refuses NV21.
        assertRejected("Format is not supported", () -> nv21.setPixel(0, 0, 0));
        SCameraImage rgb = new SCameraImage(2, 2, SCameraImage.FORMAT_RGB24);
        // x runs from 0 to 1 on a 2-wide image, so 2 is outside it.
        assertRejected("wrong point", () -> rgb.setPixel(2, 0, 0));
        // setPixels needs all 12 bytes of the 2x2 RGB24 image; 11 is too short.
        assertRejected("too short buffer", () -> rgb.setPixels(new byte[11]));
    }

    @Test
    public void rejectsBadOutputs() throws IOException {
        SCameraImage image = new SCameraImage(jpegFile());
        // Quality 0 is refused, but its message is not fixed here, so only the exception type is
        // checked.
        assertThrows(IllegalArgumentException.class, () -> image.saveAsJpeg(new File(folder.getRoot(), "zero.jpg").getPath(), 0));
        // The parent folder missing does not exist, so no file can be made at that path.
        assertRejected("Can not make file from given path", () -> image.saveAsRaw(new File(folder.getRoot(), "missing/image.raw").getPath()));
        // On this 200x100 image 100x100 passed above, but 99 wide is too small, and a height of
        // 101, over the source's 100, is refused as too big.
        assertRejected("Too small to resize.", () -> image.getBitmap(99, 100));
        assertRejected("Too Big to resize.", () -> image.getBitmap(200, 101));
    }
}
