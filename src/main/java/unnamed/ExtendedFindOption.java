package unnamed;

import com.lannetia.app.FLRes;

public enum ExtendedFindOption implements FilterKey
{
    SEARCH_LABELS("fl.find.search.labels"), SEARCH_ANNOTATIONS("fl.find.search.annotations"), SELECT_COLLAPSED_GROUPS("fl.find.select.collapsed.groups"), ZOOM_TO_SHOW_ALL("fl.find.zoom.to.show.all");

    private ExtendedFindOption(String s)
    {
        // Localized once, when the enum is initialized; getKey returns the unlocalized resource
        // key.
        str = FLRes.INSTANCE.getString(s);
        key = s;
    }

    @Override
    public final String toString()
    {
        return str;
    }

    public final String getKey()
    {
        return key;
    }

    private final String str;
    public final String key;
}
