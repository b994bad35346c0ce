package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixtera.axis.activities.ListActivity;

public final class SearchTextWatcher implements TextWatcher {
    final ListActivity activity;

    public SearchTextWatcher(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Until the splash has been shown, typing reloads the category's library and hands that
        // task to setLoadTask. After that, each change starts a new search with the current text.
        // Every keystroke starts its own task.
        if (!AppState.getInstance().isSplashShown)
            ListActivity.setLoadTask(activity, (LibraryLoadTask) new LibraryLoadTask(activity, (byte) 0).execute(new String[]{ListActivity.getCategory(activity)}));
        else
            new ListRefreshTask(activity, (byte) 0).execute(new String[]{editable.toString()});
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
