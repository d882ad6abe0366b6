/*
 * Overrides the inherited maximum length with a fixed value of 32.
 */
package app.constants;

public final class DefaultSizeProvider extends PasswordSettingDialogFragment {
  public final int size = 32;

  @Override
  public int getMaxLength() {
    return size;
  }
}
