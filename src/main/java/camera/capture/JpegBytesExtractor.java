package camera.capture;

import androidx.annotation.Nullable;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;

import androidx.camera.core.impl.Quirks;

import java.nio.ByteBuffer;

/**
 * This class provides methods related to retrieving JPEG bytes from an {@link ImageProxy} while
 * taking into account any necessary Quirks.
 */
public class JpegBytesExtractor {

    // Null when the device has no incorrect JPEG metadata quirk.
    @Nullable
    public final IncorrectJpegMetadataQuirk incorrectMetadataQuirk;

    public JpegBytesExtractor(Quirks quirks) {
        // Resolved once from the given provider; null means bytes are read straight from the image
        // plane.
        incorrectMetadataQuirk = quirks.get(IncorrectJpegMetadataQuirk.class);
    }

    public byte[] getJpegBytes(ImageProxy image) {
        if (incorrectMetadataQuirk != null) {
            // With the quirk present, its result is returned as is and the plane buffer is not
            // read here.
            return incorrectMetadataQuirk.jpegImageToJpegByteArray(image);
        }
        // Copy the whole buffer of the first plane.
        ImageProxy.PlaneProxy planeProxy = image.getPlanes()[0];
        ByteBuffer jpegByteBuffer = planeProxy.getBuffer();

        // Sized by capacity, so get(byte[]) needs the limit to equal the capacity.
        byte[] jpegBytes = new byte[jpegByteBuffer.capacity()];
        // Rewinding makes the copy start at position 0, whatever earlier reads left behind.
        jpegByteBuffer.rewind();
        jpegByteBuffer.get(jpegBytes);

        return jpegBytes;
    }

    public boolean hasIncorrectMetadataQuirk() {
        return incorrectMetadataQuirk != null;
    }
}
