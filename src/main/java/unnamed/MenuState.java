/*
 * ThumbnailItem built with 0 that adds three public boolean flags, all starting false.
 */
package unnamed;

public final class MenuState extends ThumbnailItem {

	public boolean flagD;
	public boolean flagE;
	public boolean flagF;

	public MenuState() {
		super(0);
	}

}
