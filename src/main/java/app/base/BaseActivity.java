package app.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens. Each screen wraps its own base context.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
