/*
 * Activity base class whose onStop only forwards to the AppCompatActivity behaviour.
 */
package app.camera.result;

import androidx.appcompat.app.AppCompatActivity;

public class CameraBaseActivity extends AppCompatActivity {

    @Override
    public void onStop() {
        super.onStop();
    }
}
