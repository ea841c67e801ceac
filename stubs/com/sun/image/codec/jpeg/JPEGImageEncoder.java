// Stand-in for the JPEG codec's encoder: only the members that Barcodes calls. It writes the image
// with the javax.imageio JPEG writer and puts the density from JPEGEncodeParam in the JFIF header.
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

public class JPEGImageEncoder
{
    private static final String FORMAT = "javax_imageio_jpeg_image_1.0";

    private OutputStream    dest;
    private JPEGEncodeParam param = new JPEGEncodeParam();

    JPEGImageEncoder(OutputStream dest)
    {
        this.dest = dest;
    }

    public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image)
    {
        // The image is ignored here and fixed defaults come back in this stub, whereas the old JDK
        // codec derived the settings, such as colour encoding, from the image.
        return new JPEGEncodeParam();
    }

    public void setJPEGEncodeParam(JPEGEncodeParam param)
    {
        this.param = param;
    }

    public void encode(BufferedImage image) throws IOException
    {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        IIOMetadata meta   = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), null);

        IIOMetadataNode tree = (IIOMetadataNode) meta.getAsTree(FORMAT);
        IIOMetadataNode jfif = (IIOMetadataNode) tree.getElementsByTagName("app0JFIF").item(0);
        jfif.setAttribute("resUnits", Integer.toString(param.densityUnit));
        jfif.setAttribute("Xdensity", Integer.toString(param.xDensity));
        jfif.setAttribute("Ydensity", Integer.toString(param.yDensity));
        meta.setFromTree(FORMAT, tree);

        ImageOutputStream out = ImageIO.createImageOutputStream(dest);
        writer.setOutput(out);
        writer.write(new IIOImage(image, null, meta));
        out.close();
        writer.dispose();
    }
}
