/*
 * Start screen that takes a URL typed into the text field and opens WebActivity with it in the url
 * extra. The input is trimmed and accepted only if it contains http anywhere, so 'xhttp' passes
 * while 'abc' is rejected with a toast.
 */
package org.egret.launcher.jzxm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class MainActivity extends Activity {

    EditText edit_h5;
    Button btn_h5;
    /**
     * Holds the last submitted text and stays null until the button is first pressed.
     */
    String url = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5main);
        edit_h5 = (EditText) findViewById(R.id.editText);
        btn_h5 = (Button) findViewById(R.id.button_h5);
        btn_h5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url = edit_h5.getText().toString().trim();
                if (!url.contains("http")) {
                    Toast.makeText(MainActivity.this, "请输入url", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(MainActivity.this, WebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);

            }
        });

    }


}
