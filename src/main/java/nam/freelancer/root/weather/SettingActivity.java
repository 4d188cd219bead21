/*
 * Shows and edits the temperature and wind-speed unit choices, kept together as one JSON string in
 * SharedPreferences. showSettingValue reads that string, turns it into a SettingModel through
 * ResourceSupport, and shows the labels that the model's temp and wind_speed indexes select from
 * Constant.temps and Constant.wind_speeds. Tapping either row opens a single-choice dialog;
 * picking an item stores its index in the model, writes the whole model back as JSON, and reloads
 * the display from storage.
 */
package nam.freelancer.root.weather;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nam.freelancer.root.weather.Models.Constant;
import nam.freelancer.root.weather.Models.SettingModel;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener{
    RelativeLayout rlTempSetting, rlWindSpeedSetting;
    TextView tvTempValueSetting, tvWindSpeedValueSetting;
    SharedPreferences sp;
    /**
     * Created once in initSharePreferences and reused for every commit.
     */
    SharedPreferences.Editor editor;
    ResourceSupport resourceSupport;
    /**
     * Replaced on each showSettingValue call; onClick reads its indexes, so it must be loaded
     * before any row is tapped.
     */
    SettingModel settingModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // để sử dụng nút back

        // Both must run before showSettingValue, which reads sp and writes into the text views.
        initView();
        initSharePreferences();

        resourceSupport = new ResourceSupport();
        showSettingValue();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action bar's up arrow acts as the back key; every item is reported as
                // handled.
                onBackPressed();
                break;
        }
        return true;
    }

    private void showSettingValue() {
        // An empty default is passed when nothing is saved yet, and
        // ResourceSupport.getSettingModel decides what model that gives.
        String settingJson = sp.getString(Constant.SETTING_JSON, "");
        settingModel = resourceSupport.getSettingModel(settingJson);
        // temp and wind_speed are positions in the label arrays: temp 1 shows Constant.temps[1].
        tvTempValueSetting.setText(Constant.temps[settingModel.temp]);
        tvWindSpeedValueSetting.setText(Constant.wind_speeds[settingModel.wind_speed]);
    }

    private void initSharePreferences() {
        sp = getSharedPreferences(Constant.SHARE_PREFERENCES_NAME, MODE_PRIVATE);
        editor = sp.edit();
    }

    private void initView() {
        rlTempSetting = findViewById(R.id.rlTempSetting);
        tvTempValueSetting = findViewById(R.id.tvTempValueSetting);

        rlWindSpeedSetting = findViewById(R.id.rlWindSpeedSetting);
        tvWindSpeedValueSetting = findViewById(R.id.tvWindSpeedValueSetting);

        rlTempSetting.setOnClickListener(this);
        rlWindSpeedSetting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlTempSetting :
                showSingleChoicesSetting(settingModel.temp, Constant.temps, R.id.rlTempSetting);
                break;
            case R.id.rlWindSpeedSetting:
                showSingleChoicesSetting(settingModel.wind_speed, Constant.wind_speeds, R.id.rlWindSpeedSetting);
                break;
        }
    }

    /**
     * current marks the preselected item, and idSetting tells the shared listener which field the
     * chosen index belongs to.
     */
    private void showSingleChoicesSetting(int current, String[] currentArray, int idSetting) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setSingleChoiceItems(currentArray, current, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (idSetting) {
                            case R.id.rlTempSetting:
                                // which is the tapped position, stored as the new index; commit
                                // writes synchronously, so showSettingValue then reads back the
                                // value just saved.
                                settingModel.temp = which;
                                editor.putString(Constant.SETTING_JSON, resourceSupport.getJSonSetting(settingModel));
                                editor.commit();
                                showSettingValue();
                                dialog.dismiss();
                                break;
                            case R.id.rlWindSpeedSetting:
                                settingModel.wind_speed = which;
                                editor.putString(Constant.SETTING_JSON, resourceSupport.getJSonSetting(settingModel));
                                editor.commit();
                                showSettingValue();
                                dialog.dismiss();
                                 break;
                        }
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog and leaves the stored setting unchanged.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.show();
    }
}
