/*
 * Supplies a list or grid widget with one image view per drawable id of a chosen icon set. The
 * constructor picks the edit set for type 1 or the file set for type 2. getView inflates the
 * menu_icon layout, or reuses a recycled frame, then sets the icon image and tags the view with
 * the drawable id that getItem returns.
 */
package sunny.huahua;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MenuIconAdapter extends BaseAdapter
{
    final GlowActivity activity;

    /**
     * Active icon set, assigned only for type 1 or 2; any other type leaves it null, so callers
     * must pass 1 or 2 before the adapter is used.
     */
    public int[] icons;
    protected Activity context;
    protected String tag = "MenuIconAdapter";

    protected int[] editIcons = new int[]{
            R.drawable.btn_brush,
            R.drawable.btn_color,
            R.drawable.btn_shape,
            R.drawable.btn_undo,
            R.drawable.btn_pause,
    };

    protected int[] fileIcons = new int[]{
            R.drawable.btn_new, R.drawable.btn_camera, R.drawable.btn_save,
            R.drawable.btn_setting,
            R.drawable.btn_resume
    };


    public MenuIconAdapter(GlowActivity activity, Activity context, int type)
    {
        this.activity = activity;
        this.context = context;
        if (type == 1)
            icons = editIcons;
        else if (type == 2)
            icons = fileIcons;
    }

    @Override
    public int getCount()
    {
        return icons.length;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the boxed drawable resource id, which getView also stores as the view's tag.
        return icons[position];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ImageView iv;
        View v = convertView;
        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (v == null)
        {
            // Screen width in dp, minus a fixed margin
            int scrwidth = context.getResources().getDisplayMetrics().widthPixels;
            float density = context.getResources().getDisplayMetrics().density;
            int dp = (int) ((scrwidth / density) - 88.0f);
            FrameLayout fl = null;
            if (dp > 400)
            {
                fl = (FrameLayout) li.inflate(R.layout.menu_icon, null);
            } else
            {
                fl = (FrameLayout) li
                        .inflate(R.layout.menu_icon, null);
            }
            iv = (ImageView) fl.findViewById(R.id.menu_icon);
            v = fl;
        } else
        {
            // Reused views are the FrameLayout built above, but the icon's id was overwritten with
            // 10000 on first use, so it is fetched as the first child rather than by
            // R.id.menu_icon.
            iv = (ImageView) ((FrameLayout) v).getChildAt(0);
        }
        iv.setImageResource(icons[position]);
        iv.setId(10000);
        v.setId(10000);

        // The tag holds this position's drawable id.
        v.setTag(getItem(position));
        return v;
    }


}
