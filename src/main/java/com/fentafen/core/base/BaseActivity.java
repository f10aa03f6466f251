package com.fentafen.core.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the editor's and publisher's screens.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
