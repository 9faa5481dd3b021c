package com.brabeza.config;

// A paper size read from the paper sizes file: printer, name and size in points.
public class PaperSize {
    private String printer = "";

    private String name = "";

    private int width = 0;

    private int height = 0;

    public PaperSize(String printer, String name, int width, int height) {
        this.printer = printer;
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
