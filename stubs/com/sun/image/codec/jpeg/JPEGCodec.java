// Stand-in for the JPEG codec that the JDK no longer ships: only the member that Barcodes calls.
// The encoder it hands out writes through javax.imageio.
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec
{
    public static JPEGImageEncoder createJPEGEncoder(OutputStream dest)
    {
        return new JPEGImageEncoder(dest);
    }
}
