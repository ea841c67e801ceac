// Stand-in for the JPEG codec's encode settings: the JFIF density unit and X/Y density that
// Barcodes sets, which JPEGImageEncoder writes into the JFIF header.
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam
{
    /* JFIF units: 0 aspect ratio only, 1 dots per inch */
    public static final int DENSITY_UNIT_DOTS_INCH = 1;

    int densityUnit = 0;
    int xDensity    = 1;
    int yDensity    = 1;

    public void setDensityUnit(int unit)
    {
        densityUnit = unit;
    }

    public void setXDensity(int density)
    {
        xDensity = density;
    }

    public void setYDensity(int density)
    {
        yDensity = density;
    }
}
