/*
 * Captures the layout-relevant settings of a PrecomputedText.Params (paint, text direction, break
 * strategy and hyphenation frequency) as a value object for comparing text measurement setups. The
 * constructor reads the four getters once. equals and hashCode then read the paint's size, scale,
 * skew, letter spacing, flags, locales and typeface on every call, so they reflect the paint's
 * values at that moment.
 */
package app.text;

import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class TextLayoutParams {
  /**
   * Holds whatever getTextPaint returned; equals, hashCode and toString all read through it, so
   * each of them throws if it is null.
   */
  public final TextPaint paint;

  /**
   * equals compares this with ==, so two params match only when they share the same heuristic
   * instance.
   */
  public final TextDirectionHeuristic textDirection;

  public final int breakStrategy;

  public final int hyphenationFrequency;

  public TextLayoutParams(PrecomputedText.Params params) {
    TextPaint textPaint = params.getTextPaint();
    this.paint = textPaint;
    this.textDirection = params.getTextDirection();
    this.breakStrategy = params.getBreakStrategy();
    this.hyphenationFrequency = params.getHyphenationFrequency();
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    } else if (!(other instanceof TextLayoutParams)) {
      return false;
    } else {
      TextLayoutParams that = (TextLayoutParams) other;
      // Font feature settings are compared null-safely through TextUtils.equals but do not feed
      // hashCode, which still keeps equal objects hashing alike; the typeface check treats two
      // null typefaces as equal.
      return this.breakStrategy == that.breakStrategy && this.hyphenationFrequency == that.hyphenationFrequency && this.paint.getTextSize() == that.paint.getTextSize() && this.paint.getTextScaleX() == that.paint.getTextScaleX() && this.paint.getTextSkewX() == that.paint.getTextSkewX() && this.paint.getLetterSpacing() == that.paint.getLetterSpacing() && TextUtils.equals(this.paint.getFontFeatureSettings(), that.paint.getFontFeatureSettings()) && this.paint.getFlags() == that.paint.getFlags() && this.paint.getTextLocales().equals(that.paint.getTextLocales()) && (this.paint.getTypeface() == null ? that.paint.getTypeface() == null : this.paint.getTypeface().equals(that.paint.getTypeface())) && this.textDirection == that.textDirection;
    }
  }

  @Override
  public final int hashCode() {
    // Objects.hash accepts a null typeface, so an unset typeface hashes without throwing. Adding
    // 0.0f turns -0.0 into 0.0, which equals takes as the same value, and elegantTextHeight, which
    // equals does not compare, is left out.
    return Objects.hash(new Object[]{this.paint.getTextSize() + 0.0f, this.paint.getTextScaleX() + 0.0f, this.paint.getTextSkewX() + 0.0f, this.paint.getLetterSpacing() + 0.0f, this.paint.getFlags(), this.paint.getTextLocales(), this.paint.getTypeface(), this.textDirection, this.breakStrategy, this.hyphenationFrequency});
  }

  @Override
  public final String toString() {
    String result = "{";
    result = result + "textSize=" + this.paint.getTextSize();
    result = result + ", textScaleX=" + this.paint.getTextScaleX();
    result = result + ", textSkewX=" + this.paint.getTextSkewX();
    result = result + ", letterSpacing=" + this.paint.getLetterSpacing();
    result = result + ", elegantTextHeight=" + this.paint.isElegantTextHeight();
    result = result + ", textLocale=" + this.paint.getTextLocales();
    result = result + ", typeface=" + this.paint.getTypeface();
    result = result + ", variationSettings=" + this.paint.getFontVariationSettings();
    result = result + ", textDir=" + this.textDirection;
    result = result + ", breakStrategy=" + this.breakStrategy;
    result = result + ", hyphenationFrequency=" + this.hyphenationFrequency;
    result = result + "}";
    return result;
  }
}
