package com.elderex.collection.ui;

/**
 * The quotes of a category opened from the category list.
 */
public class CategoryQuotesFragment extends QuotesListFragment {
}
