package mohammad.adib.sidebar.lite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * The function of this class is to create the image picker activity to allow the user
 * to choose an icon for the application that has been selected
 */
public class ImagePicker extends Activity {
    /**
     * Request code shared with onActivityResult; any value works as long as both sides use the
     * same one.
     */
    private static final int PICK_IMAGE = 1;

    // store the information of applications
    public static String appInfo = "";

    // pick an icon
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        // This activity sets no layout of its own; it only hosts the image picker and handles the
        // result.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    // called for the activity result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        //call super class
        super.onActivityResult(requestCode, resultCode, data);

        //establish the request code
        if (requestCode == PICK_IMAGE) {

            //check that there is data
            if (data != null && data.getData() != null) {

                Uri _uri = data.getData();

                if (_uri != null) {

                    Cursor cursor = null;
                    try {
                        // find the path of the image
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // Only the DATA column is requested, so getString(0) below reads the file
                        // path. A null or empty cursor throws here and ends in the error toast.
                        cursor = this.getContentResolver().query(_uri, filePathColumn, null, null,
                                null);
                        cursor.moveToFirst();

                        // load the selected image into a preference as a string
                        // filepath
                        String imageFilePath = cursor.getString(0);
                        SharedPreferences prefs = PreferenceManager
                                .getDefaultSharedPreferences(this);
                        Log.d("path", imageFilePath);

                        // save the image preference
                        String icons = prefs.getString("icons", "");
                        // Entries are stored as "appInfo|path" lines. Every "appInfo|" line is
                        // removed first, so with appInfo "x" and path "/a.png" the line appended
                        // below is "x|/a.png\n".
                        prefs.edit().putString("icons", icons.replaceAll("(?m)^" + Pattern.quote(appInfo + "|") + ".*\n", "")).commit();
                        // Reads the preference again so the append builds on the value committed
                        // just above.
                        prefs.edit()
                                .putString(
                                        "icons",
                                        prefs.getString("icons", "") + appInfo + "|"
                                                + imageFilePath + "\n").commit();

                        cursor.close();
                    } catch (Exception e) {
                        if (cursor != null)
                            cursor.close();
                        Toast.makeText(this, "Error retrieving image",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        // Runs on every outcome, including cancel and other request codes, so this activity always
        // closes once the picker returns.
        finish();
    }
}
