package com.ralmevia.userapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralmevia.userapp.Accessories.Add_Accessory;
import com.ralmevia.userapp.Vehicle.Add_Vehicle;
import com.ralmevia.userapp.fragment.Add_Bicycle;
import com.ralmevia.userapp.fragment.Add_Pin_Number;
import com.ralmevia.userapp.fragment.Add_Property;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

/**
 * Full-screen camera scanner. The first code read is written into the field of the screen that
 * opened it, chosen by the "From" extra, and the scanner closes.
 */
public class BarcodeActivity extends AppCompatActivity implements ZBarScannerView.ResultHandler {

    private ZBarScannerView mScannerView;
    String strFrom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScannerView = new ZBarScannerView(this);
        setContentView(mScannerView);
        strFrom = getIntent().getStringExtra("From");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    /**
     * The target fields are the callers' public static EditTexts, which point at the screen that
     * is still open behind this activity.
     */
    @Override
    public void handleResult(Result rawResult) {
        String contents = rawResult.getContents();
        if ("add".equals(strFrom)) {
            Add_Vehicle.edtVIN.setText(contents);
        } else if ("2".equals(strFrom)) {
            Add_Property.serial_num.setText(contents);
        } else if ("3".equals(strFrom)) {
            Add_Pin_Number.edtPin.setText(contents);
        } else if ("4".equals(strFrom)) {
            Add_Bicycle.add_serial_num.setText(contents);
        } else if ("add1".equals(strFrom)) {
            Add_Accessory.edtserial_num.setText(contents);
        }
        finish();
    }
}
