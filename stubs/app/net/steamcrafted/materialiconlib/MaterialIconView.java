/*
 * Stand-in for net.steamcrafted:materialiconlib, which no registry serves: a plain ImageView that
 * layouts can inflate under the library's class name. It shows whatever drawable the layout gives.
 */
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MaterialIconView extends ImageView {

    /**
     * The library's icon attributes are ignored here. Only ImageView attributes apply.
     */
    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
