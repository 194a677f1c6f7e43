/*
 * Loads asset typefaces by path and keeps each one in a static map, so repeat requests reuse it.
 */
package garnevex.de.sweltweit.support;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {

  private static HashMap<String, Typeface> fontCache = new HashMap<>();

  public static Typeface getTypeface(String name, Context context){
    Typeface typeface = fontCache.get(name);

    if(typeface == null){
      try{
        typeface = Typeface.createFromAsset(context.getAssets(), name);
      }catch(Exception e){
        // A failed load returns null and caches nothing, so the next call tries again.
        return null;
      }
      fontCache.put(name, typeface);
    }

    return typeface;
  }

}
