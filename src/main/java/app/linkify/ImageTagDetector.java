package app.linkify;

import javax.inject.Singleton;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.text.Regex;
import kotlin.text.RegexOption;

import annotations.CanBeNull;
import annotations.NotNull2;

/** Tests whether a string contains an HTML image (<img>) tag without a src attribute */
@StabilityInferred(parameters = 0)
public final class ImageTagDetector {
  public static final int STABLE = 8;

  @NotNull2
  public static final ImageTagDetector INSTANCE;
  @NotNull2
  public static final Regex IMG_TAG_REGEX;

  /**
   * @return True if str contains an HTML image (img) tag without a src attribute.
   */
  @Singleton
  public static boolean hasImageTag(@CanBeNull String str) {
    return (str != null) && (str.length() != 0) && IMG_TAG_REGEX.containsMatchIn(str);
  }

  static {
    INSTANCE = new ImageTagDetector();
    IMG_TAG_REGEX = new Regex(
      "<img(?:\\s+(?![^>]*\\bsrc\\s*=)[^>]*)?\\/?>",
      RegexOption.IGNORE_CASE
    );
  }
}
