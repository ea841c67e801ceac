package CalleLin;

import static org.junit.Assert.*;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import javax.imageio.ImageIO;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Renders through BarcodeGenerator and reads the images back with zxing.
 */
public class BarcodeGeneratorTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static BufferedImage Read(byte[] image) throws Exception
    {
	BufferedImage img = ImageIO.read(new ByteArrayInputStream(image));
	assertNotNull("not an image", img);
	return img;
    }

    /* decodes and checks the format; returns the text as the bytes it stands for */
    private static byte[] Decode(byte[] image, BarcodeFormat format) throws Exception
    {
	HashMap hints = new HashMap();
	hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
	BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(Read(image))));
	Result result = new MultiFormatReader().decode(bitmap, hints);
	assertEquals(format, result.getBarcodeFormat());
	return result.getText().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] Bytes(String text)
    {
	return text.getBytes(StandardCharsets.ISO_8859_1);
    }

    @Test
    public void Code39DecodesAndDropsOldTextHeight() throws Exception
    {
	byte[] data = Bytes("CODE 39-$/+%.");
	BarcodeGenerator generator = new BarcodeGenerator("bmp");
	assertArrayEquals(data, Decode(generator.RenderCode39(data), BarcodeFormat.CODE_39));

	// a reused generator draws as a new one once the text is off again
	generator.IncludeText(true);
	generator.RenderCode39(data);
	generator.IncludeText(false);
	assertArrayEquals(new BarcodeGenerator("bmp").RenderCode39(data), generator.RenderCode39(data));
    }

    @Test
    public void Code128UsesSetsABCAndShift() throws Exception
    {
	// starts in B, C for the digits, A for the control bytes, a shift for the lone 'x'
	byte[] data = Bytes("AB12345678\u0001\u0002x\u0003");
	assertArrayEquals(data, Decode(new BarcodeGenerator().RenderCode128(data), BarcodeFormat.CODE_128));
	// bytes 128 and up take an FNC4, in set B, in set A and shifted
	data = Bytes("caf\u00e9 \u00a0\u0001\u0081\u0002\u00e9\u00c1");
	assertArrayEquals(data, Decode(new BarcodeGenerator().RenderCode128(data), BarcodeFormat.CODE_128));
    }

    @Test
    public void PDF417DecodesEachCompaction() throws Exception
    {
	byte[] binary = new byte[13];
	for ( int i = 0; i < binary.length; i++ )
	    binary[i] = (byte)(0x80 + 9 * i);
	byte[][] inputs = { Bytes("Alpha lower MIXED 42, #x; punct: [@] \"Q\" a@b!\n"),
			    Bytes("123456789012345678901234567890123456789012345"),
			    binary,
			    new byte[] { 0, 1, 2, (byte)0xFF, (byte)0xFE, (byte)0x90 } };
	BarcodeGenerator generator = new BarcodeGenerator("bmp");
	for ( byte[] data : inputs )
	    assertArrayEquals(data, Decode(generator.RenderCodePDF417(data), BarcodeFormat.PDF_417));
    }

    @Test
    public void PDF417ErrorCorrectionLevels() throws Exception
    {
	byte[] data = Bytes("Level check 0123");
	BarcodeGenerator generator = new BarcodeGenerator("bmp");
	int lastHeight = 0;
	for ( short level : new short[] { 0, 4 } )
	{
	    generator.setErrorCorrection(level);
	    byte[] image = generator.RenderCodePDF417(data);
	    assertArrayEquals(data, Decode(image, BarcodeFormat.PDF_417));
	    // more correction codewords need more rows
	    assertTrue(Read(image).getHeight() > lastHeight);
	    lastHeight = Read(image).getHeight();
	}
    }

    @Test
    public void PDF417WithReadableText() throws Exception
    {
	BarcodeGenerator generator = new BarcodeGenerator("bmp");
	byte[] data = Bytes("Readable text below");
	int plain = Read(generator.RenderCodePDF417(data)).getHeight();
	generator.IncludeText(true);
	byte[] image = generator.RenderCodePDF417(data);
	assertTrue(Read(image).getHeight() > plain);
	assertArrayEquals(data, Decode(image, BarcodeFormat.PDF_417));
    }

    @Test
    public void EachImageTypeReadsBack() throws Exception
    {
	byte[] data = Bytes("TYPE 1");
	for ( String type : new String[] { "jpeg", "bmp", "tiff" } )
	{
	    BarcodeGenerator generator = new BarcodeGenerator(type);
	    assertArrayEquals(type, data, Decode(generator.RenderCode39(data), BarcodeFormat.CODE_39));
	    assertArrayEquals(type, data, Decode(generator.RenderCodePDF417(data), BarcodeFormat.PDF_417));
	}
    }

    @Test
    public void RenderToFile() throws Exception
    {
	byte[] data = Bytes("FILE42");
	BarcodeGenerator generator = new BarcodeGenerator("tiff");
	try
	{
	    generator.RenderCode39toFile(data, null);
	    fail("no filename was given");
	}
	catch (Exception e)
	{
	}

	File file = new File(folder.getRoot(), "code.tiff");
	generator.RenderCode39toFile(data, file.getPath());
	assertArrayEquals(data, Decode(Files.readAllBytes(file.toPath()), BarcodeFormat.CODE_39));
	// null keeps the earlier filename
	generator.RenderCode128toFile(data, null);
	assertArrayEquals(data, Decode(Files.readAllBytes(file.toPath()), BarcodeFormat.CODE_128));
	generator.RenderCodePDF417toFile(data, null);
	assertArrayEquals(data, Decode(Files.readAllBytes(file.toPath()), BarcodeFormat.PDF_417));

	// a file that can't be opened fails the call, and the next render goes to bytes again
	try
	{
	    generator.RenderCode128toFile(data, new File(folder.getRoot(), "none/code.tiff").getPath());
	    fail("the folder doesn't exist");
	}
	catch (UncheckedIOException e)
	{
	}
	assertArrayEquals(data, Decode(generator.RenderCode128(data), BarcodeFormat.CODE_128));
    }

    @Test
    public void Orientation90SwapsSides() throws Exception
    {
	byte[] data = Bytes("TURN");
	BufferedImage flat = Read(new BarcodeGenerator().RenderCode39(data));
	BarcodeGenerator generator = new BarcodeGenerator();
	generator.setOrientation(90);
	byte[] image = generator.RenderCode39(data);
	assertEquals(flat.getWidth(), Read(image).getHeight());
	assertEquals(flat.getHeight(), Read(image).getWidth());
	assertArrayEquals(data, Decode(image, BarcodeFormat.CODE_39));
    }

    @Test
    public void HexString()
    {
	assertEquals("00A7FF10", BarcodeGenerator.ConvertByteArrayToHexString(new byte[] { 0, (byte)0xA7, (byte)0xFF, 0x10 }));
	assertNull(BarcodeGenerator.ConvertByteArrayToHexString(new byte[0]));
    }
}
