package com.pellefen.tunerviewlite;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Set;

public class DeviceListActivity extends Activity{
	
	private static BluetoothAdapter bluetoothAdapter;
	/**
	 * These are static but reassigned in every onCreate, so they always refer to the newest
	 * activity's adapter.
	 */
	private static ArrayAdapter<String> newDevicesAdapter;
	
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
       

		public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {
			//OnItemClick is called when a list item was clicked
			
			//cancel any running discovery
			bluetoothAdapter.cancelDiscovery();
			
			//get the information about the selected device, we are only interested in the address
			//which is the last XX:XX:XX:XX:XX:XX
			String info = ((TextView) v).getText().toString();
			// A MAC address in text form is 17 characters, e.g. "00:11:22:33:44:55", and each row
			// is built as name + "\n" + address, so the last 17 characters are the address. Rows
			// without an address, such as the placeholder rows, are ignored.
			if (info.length() < 17 || !BluetoothAdapter.checkBluetoothAddress(info.substring(info.length() - 17))) {
				return;
			}
			String address = info.substring(info.length() - 17);

			Log.e("DeviceListActivity" , "Info: " + info);
			Log.e("DeviceListActivity" , "Address: " + address);

			// The checkbox is looked up on the activity rather than the clicked row, because the
			// row view is only a TextView.
			boolean ac = ((CheckBox) DeviceListActivity.this.findViewById(R.id.autoconnect)).isChecked();

			GaugeSettings.deviceAddress = address;
			
			if (ac){
				GaugeSettings.btConnectEnabled = true;
				//persist the auto connect option in quick access storage.
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(DeviceListActivity.this);
				SharedPreferences.Editor editor = prefs.edit();
				// Both branches write the same keys, so the stored address always follows the
				// latest pick, whatever the checkbox says.
				editor.putBoolean("bt_connect", GaugeSettings.btConnectEnabled);
				editor.putString("device_address", address);
				editor.apply();
			}else{

				GaugeSettings.btConnectEnabled = false;
				//persist the auto connect option in quick access storage.
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(DeviceListActivity.this);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("bt_connect", GaugeSettings.btConnectEnabled);
				editor.putString("device_address", address);
				editor.apply();

				// Only the non-auto-connect path returns the address as a result extra. With auto
				// connect on, the caller gets the RESULT_CANCELED set in onCreate and has to read
				// the address from GaugeSettings or the preferences.
				Intent intent = new Intent();
            	intent.putExtra("device_address", address );
            	//set the result, and close the activity
            	setResult(Activity.RESULT_OK, intent);
			}

            finish();
		}
    };
    
    /**
     *Method determines what to do when a device has been found
     *
     *This BroadcastReceiver listens for discovered devices and
     *changes the title when discovery is finished
     */
     private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				//When discover finds a device
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				
				//make sure that bt isnt paired
				if(device.getBondState() != BluetoothDevice.BOND_BONDED) {
					// if its not, add it to the new devices
					String device_name = "Name will appear on connection";

					// getName() can be null for a device found by a scan, so a placeholder is
					// shown until the name is known.
					if (device.getName() != null) {
						device_name = device.getName();
					}

					newDevicesAdapter.add(device_name + "\n" + device.getAddress());
				}
			    
			// If discover is finished, change the activity title
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				setProgressBarIndeterminateVisibility(false);
				setTitle(R.string.select_device);
				// The placeholder row is also clickable; the click handler ignores it because it
				// holds no address.
				if (newDevicesAdapter.getCount() == 0) {
					String noDevices = getResources().getText(R.string.none_found).toString();
					newDevicesAdapter.add(noDevices);
				}
			}
		}
	};
    
    /**
     * Start device discover with the BluetoothAdapter
     */
    private void doDiscovery2() {
    	Log.d("DeviceListActivity", "doDiscovery()");
    	
    	// Indicate scanning in the title
    	setProgressBarIndeterminateVisibility(true);
    	setTitle(R.string.scanning);
    	
    	// Turn on sub-title for new devices
    	findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);
    	
    	// If we are already discovering, stop it
    	if (bluetoothAdapter.isDiscovering()) {
    		bluetoothAdapter.cancelDiscovery();
    	}
    	
    	// Request discover from BluetoothAdapter
    	bluetoothAdapter.startDiscovery();
    }
    
    /**
     * The on-click listener for the scan button
     * @param v
     */
    private void onScanClick(View v) {
    	doDiscovery2();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        //Setup the window
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.device_list);
        
        //check the persisted autoConnect
        CheckBox ac = ((CheckBox) findViewById(R.id.autoconnect));
        if (GaugeSettings.btConnectEnabled){
        	ac.setChecked(true);
        }
        
        // set default result to CANCELED
        setResult(Activity.RESULT_CANCELED);
        
        Button scanButton = (Button)findViewById(R.id.button_scan); 
        scanButton.setOnClickListener(v -> onScanClick(v));
        
       
        ArrayAdapter<String> pairedDevicesAdapter = new ArrayAdapter<String>(this, R.layout.device_name);
        //initialize newDevicesAdapter
        newDevicesAdapter = new ArrayAdapter<String>(this, R.layout.device_name);
        
        //configure the ListViews
        ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
        pairedListView.setAdapter(pairedDevicesAdapter);
        pairedListView.setOnItemClickListener(itemClickListener);
        
        ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
        newDevicesListView.setAdapter(newDevicesAdapter);
        newDevicesListView.setOnItemClickListener(itemClickListener);
        
        //Register for broadcasts when a device is discovered
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The same receiver is registered twice with different filters. onReceive tells the
        // actions apart, and a single unregisterReceiver call in onDestroy removes both.
        this.registerReceiver(discoveryReceiver, filter);
        
        //register for broadcasts when discovery has finished
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(discoveryReceiver, filter);
        
        //get the local adapter
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        
        //get paired devices
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        
        //add paired devices to ListView
        if (pairedDevices.size() > 0) {
        	findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
        	for (BluetoothDevice device : pairedDevices) {
                pairedDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
            }
        } else {
        	String noDevices = getResources().getText(R.string.none_paired).toString();
            pairedDevicesAdapter.add(noDevices);
        }   
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        
        // make sure discovery is stopped
        if (bluetoothAdapter != null) {
        	bluetoothAdapter.cancelDiscovery();
        }
        
        // Unregister broadcast listeners
        this.unregisterReceiver(discoveryReceiver);
    }
    
}
