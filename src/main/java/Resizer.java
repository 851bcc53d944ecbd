import javax.microedition.lcdui.Image;

/**
 * Scales and turns images pixel by pixel, keeping their transparency.
 */
public class Resizer {

	private static int[] getPixels(Image src) {
		int[] rgb = new int[src.getWidth() * src.getHeight()];
		src.getRGB(rgb, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return rgb;
	}

	/**
	 * Nearest-neighbour scaling by zoom, never smaller than 1x1.
	 */
	static Image zoomImage(Image src, float zoom) {
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		// Truncates: 40 wide at 0.5 gives 20, and at 0.01 gives 0, which is raised to 1.
		int width = Math.max(1, (int)(srcWidth * zoom));
		int height = Math.max(1, (int)(srcHeight * zoom));
		int[] srcRGB = getPixels(src);
		int[] rgb = new int[width * height];
		for(int y=0; y<height; y++)
			for(int x=0; x<width; x++)
				rgb[y*width + x] = srcRGB[(y*srcHeight/height)*srcWidth + x*srcWidth/width];
		return Image.createRGBImage(rgb, width, height, true);
	}

	/**
	 * Turns src about (cx, cy) by the angle whose sine and cosine are given; the result keeps src's
	 * size, and pixels that come from outside src are transparent.
	 */
	static Image rotateImage(Image src, float sin, float cos, int cx, int cy) {
		int width = src.getWidth();
		int height = src.getHeight();
		int[] srcRGB = getPixels(src);
		int[] rgb = new int[width * height];
		for(int y=0; y<height; y++)
			for(int x=0; x<width; x++) {
				// Each pixel takes the source pixel that the turn brings onto it.
				int dx = x - cx;
				int dy = y - cy;
				// Adding 0.5 before the floor rounds to the nearest source pixel.
				int sx = cx + (int)Math.floor(dx*cos + dy*sin + 0.5f);
				int sy = cy + (int)Math.floor(dy*cos - dx*sin + 0.5f);
				// Target pixels with no source stay 0, which is fully transparent in ARGB.
				if(sx >= 0 && sx < width && sy >= 0 && sy < height)
					rgb[y*width + x] = srcRGB[sy*width + sx];
			}
		return Image.createRGBImage(rgb, width, height, true);
	}
}
