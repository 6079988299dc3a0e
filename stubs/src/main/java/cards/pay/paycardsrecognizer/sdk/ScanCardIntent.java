// Stand-in for the card-scanner library (not served by Maven Central). There is no camera scanner
// here: the scan screen closes at once as cancelled, so the caller keeps the typed card fields.
package cards.pay.paycardsrecognizer.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class ScanCardIntent {
    private ScanCardIntent() {
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Intent build() {
            return new Intent(context, ScanActivity.class);
        }
    }

    /** The stand-in scan screen: answers RESULT_CANCELED without scanning. */
    public static class ScanActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
