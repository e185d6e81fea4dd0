/*
 * Two animation modes whose toString returns text looked up through FLRes from the first
 * constructor key when the constant is created, and whose getKey returns the second key as given.
 */
package unnamed;

import com.lannetia.app.FLRes;

public enum AnimationStyle implements FilterKey {
  FixedFrameRate("fl.fixed.frame.rate", "AnimationStyle.FixedFrameRate"),
  FixedTime("fl.fixed.time", "AnimationStyle.FixedTime");

  private String label;
  public String styleKey;

  AnimationStyle(String messageKey, String styleKey) {
    this.label = FLRes.INSTANCE.getString(messageKey);
    this.styleKey = styleKey;
  }

  @Override
  public final String toString() {
    return this.label;
  }
  public final String getKey() {
    return this.styleKey;
  }
}
