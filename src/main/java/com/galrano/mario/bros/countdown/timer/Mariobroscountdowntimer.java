/*
 * Runs a countdown screen where the user sets minutes and seconds with four stepping buttons, each
 * field held between 0 and 99. Start turns these into a total of seconds, shows it in a counter,
 * and starts a MyCount timer that lowers the counter once a second while a looping sound plays.
 * Pressing the same button again, now labelled STOP, cancels the timer and plays a one-shot sound.
 * The string estado records whether a countdown is running. Every handler and the timer share the
 * one MediaPlayer mp, releasing the old player before creating a new one. When a countdown ends,
 * the timer flips the checkbox, whose listener plays a third sound.
 */
package com.galrano.mario.bros.countdown.timer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

/**
 * View references are looked up once in onCreate and then read by the listeners and by MyCount.
 */
public class Mariobroscountdowntimer extends Activity {

    private TextView Txt_contador;
    private TextView Txt_minutos;
    private TextView Txt_segundos;
    private Button Btn_aumentaminutos;
    private Button Btn_disminuyeminutos;
    private Button Btn_aumentasegundos;
    private Button Btn_disminuyesegundos;
    private Button Btn_start;
    private Button Btn_clear;
    /**
     * Null until the first Start press, and replaced by a new timer on each start.
     */
    private MyCount contador;
    /**
     * Holds "inactivo" while idle and "activo" while counting; the Start button branches on it.
     */
    private String estado;
    private CheckBox Cb_checa;
    /**
     * Null whenever no player is held.
     */
    MediaPlayer mp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mariobroscountdowntimer);

        // setTesting(false) asks for a live ad rather than a test ad.
        AdView adview = findViewById(R.id.adView);
        AdRequest adRequest=new AdRequest();
        adRequest.setTesting(false);
        adview.loadAd(adRequest);

        Txt_contador=findViewById(R.id.Txt_contador);
        Txt_minutos=findViewById(R.id.Txt_minutos);
        Txt_segundos=findViewById(R.id.Txt_segundos);
        Btn_aumentaminutos=findViewById(R.id.Btn_aumentaminutos);
        Btn_disminuyeminutos=findViewById(R.id.Btn_disminuyeminutos);
        Btn_aumentasegundos=findViewById(R.id.Btn_aumentasegundos);
        Btn_disminuyesegundos=findViewById(R.id.Btn_disminuyesegundos);
        Btn_start=findViewById(R.id.Btn_start);
        Btn_clear=findViewById(R.id.Btn_clean);
        Cb_checa=findViewById(R.id.Cb_checa);

        // Starting idle means the first Start press begins a countdown.
        estado="inactivo";

        // Both decrement buttons start disabled; each increment press re-enables its partner.
        Btn_disminuyeminutos.setEnabled(false);
        Btn_disminuyesegundos.setEnabled(false);

        Btn_aumentaminutos.setOnClickListener(new View.OnClickListener()
        {
            public void onClick (View view)
            {
                // The field is capped at 99. At 98 a press gives 99, and the button is then
                // disabled at 85.
                if (Integer.parseInt(Txt_minutos.getText().toString())<99)
                {
                    // A sound still playing is stopped before the value changes. A player that has
                    // already finished stays in mp until the next start, stop or checkbox change
                    // releases it.
                    if (mp!=null)
                    {
                        if (mp.isPlaying())
                        {
                            mp.stop ();
                            mp.release ();
                            mp = null;
                        }
                    }
                    Txt_minutos.setText(String.valueOf(Integer.parseInt(Txt_minutos.getText().toString())+1));
                    Btn_disminuyeminutos.setEnabled(true);
                    if (Integer.parseInt(Txt_minutos.getText().toString())==99)
                    {
                        Btn_aumentaminutos.setEnabled(false);
                    }
                }
            }
        });

        Btn_disminuyeminutos.setOnClickListener(new View.OnClickListener()
        {
            public void onClick (View view)
            {
                // The field has a floor of 0, and reaching it disables this button.
                if (Integer.parseInt(Txt_minutos.getText().toString())>0)
                {
                    Txt_minutos.setText(String.valueOf(Integer.parseInt(Txt_minutos.getText().toString())-1));
                    Btn_aumentaminutos.setEnabled(true);
                    if (Integer.parseInt(Txt_minutos.getText().toString())==0)
                    {
                        Btn_disminuyeminutos.setEnabled(false);
                    }
                }
            }
        });

        Btn_aumentasegundos.setOnClickListener(new View.OnClickListener()
        {
            public void onClick (View view)
            {
                // Seconds are also capped at 99, not 59, so 0 min 99 s counts down 99 seconds.
                if (Integer.parseInt(Txt_segundos.getText().toString())<99)
                {
                    if (mp!=null)
                    {
                        if (mp.isPlaying())
                        {
                            mp.stop ();
                            mp.release ();
                            mp = null;
                        }
                    }
                    Txt_segundos.setText(String.valueOf(Integer.parseInt(Txt_segundos.getText().toString())+1));
                    Btn_disminuyesegundos.setEnabled(true);
                    if (Integer.parseInt(Txt_segundos.getText().toString())==99)
                    {
                        Btn_aumentasegundos.setEnabled(false);
                    }
                }
            }
        });

        Btn_disminuyesegundos.setOnClickListener(new View.OnClickListener()
        {
            public void onClick (View view)
            {
                if (Integer.parseInt(Txt_segundos.getText().toString())>0)
                {
                    Txt_segundos.setText(String.valueOf(Integer.parseInt(Txt_segundos.getText().toString())-1));
                    Btn_aumentasegundos.setEnabled(true);
                    if (Integer.parseInt(Txt_segundos.getText().toString())==0)
                    {
                        Btn_disminuyesegundos.setEnabled(false);
                    }
                }
            }
        });


        Btn_start.setOnClickListener(new View.OnClickListener()
        {
            public void onClick (View view)
            {
                // Comparing references works here because estado only ever holds these two
                // literals, which Java interns.
                if (estado=="inactivo")
                {
                        // A 00:00 setting is ignored and nothing starts.
                        if (Integer.parseInt(Txt_minutos.getText().toString())>0 || Integer.parseInt(Txt_segundos.getText().toString())>0)
                        {
                        if (mp!=null)
                        {
                            if (mp.isPlaying())
                            {
                                mp.stop();
                            }
                            mp.release();
                            mp = null;
                        }

                        // For example, 2 min 30 s gives 120 + 30 = 150, which is shown and becomes
                        // a 150000 ms timer. The largest possible value is 99*60 + 99 = 6039.
                        int segundostotales=Integer.parseInt(Txt_minutos.getText().toString())*60;
                        segundostotales=segundostotales+Integer.parseInt(Txt_segundos.getText().toString());

                        Txt_contador.setText(String.valueOf(segundostotales));

                        // The time sound loops for the whole countdown until onFinish or the stop
                        // branch ends it.
                        mp= MediaPlayer.create (view.getContext(), R.raw.time);
                        mp.setLooping(true);
                        mp.start();

                        // Ticks come every 1000 ms. onTick lowers the counter text instead of
                        // reading millisUntilFinished.
                        contador=new MyCount(segundostotales*1000,1000);
                        contador.start();

                        // All adjusters and Clear are locked so the entered fields stay unchanged.
                        // Stop and finish later re-enable them based on those fields.
                        Btn_aumentaminutos.setEnabled(false);
                        Btn_aumentasegundos.setEnabled(false);
                        Btn_disminuyeminutos.setEnabled(false);
                        Btn_disminuyesegundos.setEnabled(false);

                        estado="activo";

                        Btn_start.setText("STOP");
                        Btn_clear.setEnabled(false);
                    }
                }
                else
                {
                    // This branch runs only while estado is "activo", which is set only after
                    // contador has been assigned.
                    contador.cancel();
                    // The player is released even when it has finished, before create replaces mp.
                    if (mp!=null)
                    {
                        if (mp.isPlaying())
                        {
                            mp.stop();
                        }
                        mp.release();
                        mp = null;
                    }
                    // The finish sound plays once, with no looping.
                    mp= MediaPlayer.create (view.getContext(), R.raw.finish);
                    mp.setLooping(false);
                    mp.start();


                    estado="inactivo";
                    // Each button is re-enabled only where its bound allows, using the same checks
                    // as the handlers. For example, minutes at 99 keep their increment button
                    // disabled.
                    if (Integer.parseInt(Txt_minutos.getText().toString())<99)
                    {
                        Btn_aumentaminutos.setEnabled(true);
                    }
                    if (Integer.parseInt(Txt_segundos.getText().toString())<99)
                    {
                        Btn_aumentasegundos.setEnabled(true);
                    }
                    if (Integer.parseInt(Txt_minutos.getText().toString())>0)
                    {
                        Btn_disminuyeminutos.setEnabled(true);
                    }
                    if (Integer.parseInt(Txt_segundos.getText().toString())>0)
                    {
                        Btn_disminuyesegundos.setEnabled(true);
                    }
                    Btn_start.setText("START");
                    Btn_clear.setEnabled(true);
                }
            }
        });

        Btn_clear.setOnClickListener(new View.OnClickListener()
        {
            public void onClick (View view)
            {
                // Clear is disabled during a countdown, so this reset only happens while idle.
                Txt_contador.setText("0000");
                Txt_minutos.setText("00");
                Txt_segundos.setText("00");
                Btn_aumentaminutos.setEnabled(true);
                Btn_aumentasegundos.setEnabled(true);
                Btn_disminuyesegundos.setEnabled(false);
                Btn_disminuyeminutos.setEnabled(false);
            }
        });

        // The die sound plays on every change of the box, whether checked or unchecked, after any
        // existing player is released.
        Cb_checa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                if (mp!=null)
                {
                    if (mp.isPlaying())
                    {
                        mp.stop ();
                    }
                    mp.release ();
                    mp = null;
                }
                mp= MediaPlayer.create (buttonView.getContext(), R.raw.die);
                mp.setLooping(false);
                mp.start();
            }
        });
    }


    // A running countdown and its looping sound end with the screen, so neither outlives it.
    @Override
    protected void onDestroy() {
        if (contador!=null)
        {
            contador.cancel();
        }
        if (mp!=null)
        {
            mp.release();
            mp = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu show.
        getMenuInflater().inflate(R.menu.mariobroschronometer, menu);
        return true;
    }

    /**
     * An inner, non-static class, so it can read and write the activity's mp, estado and views.
     */
    public class MyCount extends CountDownTimer
    {
        public MyCount(long millisInFuture, long countDownInterval)
        {
            super (millisInFuture, countDownInterval);
        }

        /**
         * onTick also fires for the final interval, so the display already reads 0 here and is
         * left as it is.
         */
        public final void onFinish()
        {
            // The looping time sound is stopped and estado is set idle before the checkbox is
            // touched.
            mp.stop ();
            mp.release ();
            mp = null;
            estado="inactivo";
            // Either branch changes the box's state, so the listener from onCreate fires and the
            // die sound marks the end of every countdown. mp is already null here, so that
            // listener goes straight to creating its player.
            if (Cb_checa.isChecked())
            {
                Cb_checa.setChecked(false);
            }
            else
            {
                Cb_checa.setChecked(true);
            }
            // Same bound checks as the stop branch, but no finish sound is played.
            if (Integer.parseInt(Txt_minutos.getText().toString())<99)
            {
                Btn_aumentaminutos.setEnabled(true);
            }
            if (Integer.parseInt(Txt_segundos.getText().toString())<99)
            {
                Btn_aumentasegundos.setEnabled(true);
            }
            if (Integer.parseInt(Txt_minutos.getText().toString())>0)
            {
                Btn_disminuyeminutos.setEnabled(true);
            }
            if (Integer.parseInt(Txt_segundos.getText().toString())>0)
            {
                Btn_disminuyesegundos.setEnabled(true);
            }
            Btn_start.setText("START");
            Btn_clear.setEnabled(true);
        }

        public final void onTick (long millisUntilFinished)
        {
            int nuevovalor;
            // The counter is parsed from its own text, so each tick subtracts one from whatever is
            // shown. A start at 150 steps 149, 148 and so on toward 0.
            nuevovalor=Integer.parseInt(Txt_contador.getText().toString());
            nuevovalor--;
            Txt_contador.setText(String.valueOf(nuevovalor));
        }
    }
}
