/*
 * A Robolectric shadow that lets ImageDecoder decode from a file descriptor by sending the
 * descriptor through the stream-based nCreate.
 */
package com.valsavan.facebookphoto;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

/** Decodes a file that ImageView.setImageURI opens, which Robolectric's legacy ImageDecoder lacks at SDK 35. */
@Implements(ImageDecoder.class)
public class ShadowFileImageDecoder extends ShadowImageDecoder {
    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
        // The descriptor is wrapped in a stream and passed with a 4096-byte scratch buffer; length
        // is not used.
        return nCreate(new FileInputStream(fd), new byte[4096], preferAnimation, src);
    }
}
