/*
 * Shows the closing phrase that arrives in the "phrase" intent extra and sends the user back to
 * MainActivity, either by tapping the repeat block or by pressing Back.
 */
package com.zalderia.teeth.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalderia.teeth.MainActivity;
import com.zalderia.teeth.R;

public class EndActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.end_activity);

        // Получаем фразу из Интента.
        String phrase = getIntent().getStringExtra("phrase");
        TextView hello = findViewById(R.id.textViewHello);
        hello.setText(phrase);

        ImageView repeat = findViewById(R.id.imageRepeat);
        // The repeat icon is tinted with the white colour resource, which ContextCompat resolves
        // for the current theme on any API level.
        repeat.setColorFilter(ContextCompat.getColor(this, R.color.white));
        // При нажатии на кнопку в EndActivity, возврат в MainActivity.
        RelativeLayout repeatPhrase = findViewById(R.id.repeatPhrase);
        repeatPhrase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only starts MainActivity; unlike onBackPressed it does not call finish, so this
                // screen stays on the back stack.
                Intent intent = new Intent(EndActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Back opens MainActivity and finishes this activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
