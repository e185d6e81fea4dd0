/*
 * Search dialog variant that adds four check boxes for extended options to the inherited options
 * panel and stores all seven search options in Preferences. An option counts as on when its key is
 * present in a SearchOptionMap. Each check box starts from that map, and toggling one puts or
 * removes its key, fires the options-changed notification and reruns the search. loadFilters and
 * saveOptions map the same presence test to and from boolean preferences, with a default for each
 * option when nothing is stored.
 */
package unnamed;

import com.lannetia.app.FLRes;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.Box;
import javax.swing.JCheckBox;

public final class SearchOptionsPanel extends FindDialog
{
    /**
     * Private, so instances come only from getInstance.
     */
    private SearchOptionsPanel(SearchOptionMap options)
    {
        super(7,options);
    }

    /**
     * Lazily creates one shared panel and holds it in the inherited instance field. The filter
     * argument is used only on the first call; later calls return the existing panel unchanged.
     */
    public static SearchOptionsPanel getInstance(SearchOptionMap filter)
    {
        if(instance == null)
        {
            instance = new SearchOptionsPanel(filter);
        }
        return (SearchOptionsPanel)instance;
    }

    // From FindDialog
    @Override
    public final boolean hasExtraOptions()
    {
        // One constraints object is reused for every component. gridwidth is saved here so it can
        // be restored after a row is ended with REMAINDER.
        GridBagConstraints c = new GridBagConstraints();
        int defaultGridWidth = c.gridwidth;
        c.fill = GridBagConstraints.BOTH;

        String key = ExtendedFindOption.SEARCH_LABELS.key;

        JCheckBox checkButton1 = new JCheckBox(FLRes.INSTANCE.getString(key));
        checkButton1.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent e)
            {
                // Reads the box's state after the click, so selected is the new value.
                boolean selected = ((JCheckBox)e.getSource()).isSelected();
                ExtendedFindOption option = ExtendedFindOption.SEARCH_LABELS;

                // The key's presence in the options map is the option's state, so selecting stores
                // the key and clearing removes it.
                if(selected)
                {
                    getLabelFilter(SearchOptionsPanel.this).put(option.key,option);
                }
                else
                {
                    getLabelFilterForRemoval(SearchOptionsPanel.this).remove(option.key);
                }

                // Notifies through fireOptionsChanged, then reruns the search with the updated
                // map.
                refreshLabelFilter(SearchOptionsPanel.this);
                refreshLabelView(SearchOptionsPanel.this);
            }
        });
        // The box starts checked when the option is already on, for example after loadFilters
        // stored its key.
        if(options.get(key) != null)
        {
            checkButton1.setSelected(true);
        }
        optionsLayout.setConstraints(checkButton1,c);
        optionsPanel.add(checkButton1);

        key = ExtendedFindOption.SEARCH_ANNOTATIONS.key;

        JCheckBox checkButton2 = new JCheckBox(FLRes.INSTANCE.getString(key));
        checkButton2.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent e)
            {
                boolean selected = ((JCheckBox)e.getSource()).isSelected();
                ExtendedFindOption option = ExtendedFindOption.SEARCH_ANNOTATIONS;

                if(selected)
                {
                    getAnnotationFilter(SearchOptionsPanel.this).put(option.key,option);
                }
                else
                {
                    getAnnotationFilterForRemoval(SearchOptionsPanel.this).remove(option.key);
                }

                refreshAnnotationFilter(SearchOptionsPanel.this);
                refreshAnnotationView(SearchOptionsPanel.this);
            }
        });
        if(options.get(key) != null)
        {
            checkButton2.setSelected(true);
        }
        optionsLayout.setConstraints(checkButton2,c);
        optionsPanel.add(checkButton2);

        // Glue with REMAINDER fills the rest of the first row and ends it, so the labels and
        // annotations boxes share one row.
        c.gridwidth = GridBagConstraints.REMAINDER;

        Component gl = Box.createHorizontalGlue();
        optionsLayout.setConstraints(gl,c);
        optionsPanel.add(gl);

        key = ExtendedFindOption.SELECT_COLLAPSED_GROUPS.key;

        JCheckBox checkButton3 = new JCheckBox(FLRes.INSTANCE.getString(key));
        checkButton3.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent e)
            {
                boolean selected = ((JCheckBox)e.getSource()).isSelected();
                ExtendedFindOption option = ExtendedFindOption.SELECT_COLLAPSED_GROUPS;

                if(selected)
                {
                    getCollapsedFilter(SearchOptionsPanel.this).put(option.key,option);
                }
                else
                {
                    getCollapsedFilterForRemoval(SearchOptionsPanel.this).remove(option.key);
                }

                refreshCollapsedFilter(SearchOptionsPanel.this);
                refreshCollapsedView(SearchOptionsPanel.this);
            }
        });
        if(options.get(key) != null)
        {
            checkButton3.setSelected(true);
        }
        // gridwidth is still REMAINDER from the glue, so it is restored here. Without this, the
        // collapsed-groups box would take a whole row by itself.
        c.gridwidth = defaultGridWidth;
        optionsLayout.setConstraints(checkButton3,c);
        optionsPanel.add(checkButton3);

        key = ExtendedFindOption.ZOOM_TO_SHOW_ALL.key;

        JCheckBox checkButton4 = new JCheckBox(FLRes.INSTANCE.getString(key));
        checkButton4.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent e)
            {
                boolean selected = ((JCheckBox)e.getSource()).isSelected();
                ExtendedFindOption option = ExtendedFindOption.ZOOM_TO_SHOW_ALL;

                if(selected)
                {
                    getZoomFilter(SearchOptionsPanel.this).put(option.key,option);
                }
                else
                {
                    getZoomFilterForRemoval(SearchOptionsPanel.this).remove(option.key);
                }

                refreshZoomFilter(SearchOptionsPanel.this);
                refreshZoomView(SearchOptionsPanel.this);
            }
        });
        if(options.get(key) != null)
        {
            checkButton4.setSelected(true);
        }
        optionsLayout.setConstraints(checkButton4,c);
        optionsPanel.add(checkButton4);

        Component gr = Box.createHorizontalGlue();
        // The second glue ends the row holding the collapsed-groups and zoom boxes.
        c.gridwidth = GridBagConstraints.REMAINDER;
        optionsLayout.setConstraints(gr,c);
        optionsPanel.add(gr);

        // Returns true every time, once the four boxes and two glue components are added.
        return true;
    }

    public static void saveOptions(Preferences prefs,SearchOptionMap options)
    {
        // Writes every option, true when its key is in the map. Options turned off are therefore
        // stored as false rather than left at their old value.
        putOption(prefs,options,FindOption.LIVE_SEARCH);
        putOption(prefs,options,FindOption.CASE_SENSITIVE);
        putOption(prefs,options,FindOption.WHOLE_WORDS_ONLY);
        putOption(prefs,options,ExtendedFindOption.SEARCH_LABELS);
        putOption(prefs,options,ExtendedFindOption.SEARCH_ANNOTATIONS);
        putOption(prefs,options,ExtendedFindOption.SELECT_COLLAPSED_GROUPS);
        putOption(prefs,options,ExtendedFindOption.ZOOM_TO_SHOW_ALL);

        // sync pushes the written values to the backing store. A BackingStoreException is caught
        // and ignored, so saveOptions does not report it.
        try
        {
            prefs.sync();
        }
        catch(BackingStoreException e)
        {
        }
    }

    private static void putOption(Preferences prefs,SearchOptionMap options,FilterKey key)
    {
        String temp = key.getKey();
        prefs.putBoolean(temp,options.get(temp) == null ? false : true);
    }

    /**
     * Builds a fresh map from the stored booleans. Missing entries fall back to the defaults given
     * here: search labels, search annotations and zoom to show all start on, and the rest start
     * off.
     */
    public static SearchOptionMap loadFilters(Preferences prefs)
    {
        SearchOptionMap options = new SearchOptionMap();
        loadOption(prefs,options,FindOption.LIVE_SEARCH,false);
        loadOption(prefs,options,FindOption.CASE_SENSITIVE,false);
        loadOption(prefs,options,FindOption.WHOLE_WORDS_ONLY,false);
        loadOption(prefs,options,ExtendedFindOption.SEARCH_LABELS,true);
        loadOption(prefs,options,ExtendedFindOption.SEARCH_ANNOTATIONS,true);
        loadOption(prefs,options,ExtendedFindOption.SELECT_COLLAPSED_GROUPS,false);
        loadOption(prefs,options,ExtendedFindOption.ZOOM_TO_SHOW_ALL,true);
        return options;
    }


    private static void loadOption(Preferences prefs,SearchOptionMap options,FilterKey key,boolean defaultValue)
    {
        String temp = key.getKey();
        // On true the key maps to its option object, the same way the check-box listeners store
        // it.
        if(prefs.getBoolean(temp,defaultValue))
        {
            options.put(temp,key);
        }
    }

    /**
     * Every get...Filter and get...FilterForRemoval accessor here returns the same shared options
     * map, and every refresh pair calls fireOptionsChanged and runSearch. The four check boxes
     * therefore differ only in which key they toggle.
     */
    public static SearchOptionMap getLabelFilter(SearchOptionsPanel panel)
    {
        return panel.options;
    }
    public static SearchOptionMap getLabelFilterForRemoval(SearchOptionsPanel panel)
    {
        return panel.options;
    }
    public static void refreshLabelFilter(SearchOptionsPanel panel)
    {
        panel.fireOptionsChanged();
    }
    public static void refreshLabelView(SearchOptionsPanel panel)
    {
        panel.runSearch();
    }

    public static SearchOptionMap getAnnotationFilter(SearchOptionsPanel panel)
    {
        return panel.options;
    }
    public static SearchOptionMap getAnnotationFilterForRemoval(SearchOptionsPanel panel)
    {
        return panel.options;
    }
    public static void refreshAnnotationFilter(SearchOptionsPanel panel)
    {
        panel.fireOptionsChanged();
    }
    public static void refreshAnnotationView(SearchOptionsPanel panel)
    {
        panel.runSearch();
    }

    public static SearchOptionMap getCollapsedFilter(SearchOptionsPanel panel)
    {
        return panel.options;
    }
    public static SearchOptionMap getCollapsedFilterForRemoval(SearchOptionsPanel panel)
    {
        return panel.options;
    }
    public static void refreshCollapsedFilter(SearchOptionsPanel panel)
    {
        panel.fireOptionsChanged();
    }
    public static void refreshCollapsedView(SearchOptionsPanel panel)
    {
        panel.runSearch();
    }

    public static SearchOptionMap getZoomFilter(SearchOptionsPanel panel)
    {
        return panel.options;
    }
    public static SearchOptionMap getZoomFilterForRemoval(SearchOptionsPanel panel)
    {
        return panel.options;
    }
    public static void refreshZoomFilter(SearchOptionsPanel panel)
    {
        panel.fireOptionsChanged();
    }
    public static void refreshZoomView(SearchOptionsPanel panel)
    {
        panel.runSearch();
    }
}
