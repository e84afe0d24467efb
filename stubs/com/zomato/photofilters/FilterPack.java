package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.Arrays;
import java.util.List;

/** Stand-in for the photofilters library's pack: a few named filters. */
public class FilterPack {
    public static List<Filter> getFilterPack(Context context) {
        return Arrays.asList(new Filter("Mono", 0), new Filter("Sepia", 1), new Filter("Invert", 2), new Filter("Warm", 3));
    }
}
