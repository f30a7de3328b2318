package app.camera.result;

import b.b.k.j_2;

public class CameraBaseActivity extends j_2 {

    /**
     * Only forwards to the superclass; no extra stop handling here.
     */
    @Override
    public void onStop() {
        super.onStop();
    }
}
