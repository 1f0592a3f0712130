/*
 * Launches PickerMediaActivity with the options and turns its reply into a PickerMediaResult.
 * createIntent saves the options' request code in this instance, and parseResult on the same
 * instance passes that code, or 1001 if no options were given, to the result.
 */
package jzfd.quexin.pickmedialib;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class PickerMediaContract extends ActivityResultContract<PickerMediaOptions, PickerMediaResult> {

    private int requestCode = 1001;

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, PickerMediaOptions input) {
        Intent intent = new Intent(context, PickerMediaActivity.class);
        if (input != null) {
            requestCode = input.getRequestCode();
            intent.putExtra("PickerMediaOptions", input);
            intent.putExtra("PickerMedia", input.getMedia());
        }
        return intent;
    }

    @Override
    public PickerMediaResult parseResult(int resultCode, @Nullable Intent intent) {
        PickerMediaResult result = new PickerMediaResult(requestCode);
        // Only result code 1000 with a non-null intent and a non-empty list fills the result;
        // otherwise it comes back empty with isLoaded false.
        if (resultCode == 1000 && intent != null) {
            ArrayList<MediaItem> items = intent.getParcelableArrayListExtra("PickerMediaOptions");
            if (items != null && items.size() > 0) {
                result.setItems(items);
            }
        }
        return result;
    }
}
