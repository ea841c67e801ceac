// Stand-in for the JAI codec's image encoder: writes the image with the javax.imageio writer of
// its format, with the given compression type, or the writer's own default when that is null.
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class ImageEncoder
{
    private String       name;
    private OutputStream dest;
    private String       compressionType;

    ImageEncoder(String name, OutputStream dest, String compressionType)
    {
        this.name            = name;
        this.dest            = dest;
        this.compressionType = compressionType;
    }

    public void encode(RenderedImage image) throws IOException
    {
        ImageWriter     writer = ImageIO.getImageWritersByFormatName(name).next();
        ImageWriteParam param  = writer.getDefaultWriteParam();

        if (compressionType != null)
        {
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionType(compressionType);
        }

        ImageOutputStream out = ImageIO.createImageOutputStream(dest);
        writer.setOutput(out);
        writer.write(null, new IIOImage(image, null, null), param);
        out.close();
        writer.dispose();
    }
}
