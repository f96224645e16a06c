/*
 * readTag is the only place tags are handled. It is called with the launch Intent from onCreate
 * and with each later Intent from onNewIntent. Later tags arrive only while foreground dispatch is
 * on, between onResume and onPause. The pendingIntent reopens this same class with
 * FLAG_ACTIVITY_SINGLE_TOP, so a tag scanned while the page is in front comes through onNewIntent
 * rather than starting a new instance.
 */
package com.selvolio.ifiretreasure.base;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Build;
import android.os.Bundle;

import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.util.AppLog;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * NFC页面基类：页面在前台时接收所有贴它（foreground dispatch），把标签ID转成大写十六进制
 * 交给 process()。贴它上记录着最后一次巡检的人员和时间（work_human / work_time，
 * 在 process() 之前读出）；isWrite(true) 的页面读到贴它后写入当前用户和时间。
 * 没有NFC的设备上什么也不做。
 */
public abstract class Base_NFC_FragmentActivity extends BaseFragmentActivity {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	/** 贴它上巡检记录的MIME类型，内容为 "人员\n时间" */
	private static final byte[] WORK_MIME = "application/vnd.com.selvolio.ifiretreasure.work"
			.getBytes(Charset.forName("US-ASCII"));

	/** 贴它上记录的最后巡检人员与时间，没有记录时为 null */
	protected String work_human;
	protected String work_time;
	private boolean iswrite;
	private NfcAdapter nfcAdapter;
	private PendingIntent pendingIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		// From API 31 a mutability flag is required, and the Intent must be mutable so the system
		// can add the tag extras to it.
		int flags = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0;
		pendingIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), flags);
		// 由贴它直接启动时，启动的Intent就是标签
		if (savedInstanceState == null) {
			// Skipped when the activity is re-created, so a rotation does not handle the launch
			// tag twice.
			readTag(getIntent());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (nfcAdapter != null && nfcAdapter.isEnabled()) {
			nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
		} else if (nfcAdapter != null) {
			toast("请在系统设置中打开NFC！");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (nfcAdapter != null && nfcAdapter.isEnabled()) {
			nfcAdapter.disableForegroundDispatch(this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		readTag(intent);
	}

	/**
	 * 读到贴它后是否写入当前用户和时间
	 */
	protected void isWrite(boolean iswrite) {
		this.iswrite = iswrite;
	}

	/** 读到贴它：NFCID 为标签ID的大写十六进制 */
	protected abstract void process(String NFCID);

	/** 扫到二维码：cameraid 为二维码内容 */
	protected abstract void getcameraid(String cameraid);

	private void readTag(Intent intent) {
		// Any other action, such as a normal launch, returns before work_human or work_time
		// change.
		if (intent == null || !(NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())
				|| NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())
				|| NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction()))) {
			return;
		}
		byte[] id = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
		Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		// EXTRA_ID is preferred and the Tag's own ID is the fallback; with neither, the intent is
		// dropped.
		if (id == null && tag != null) {
			id = tag.getId();
		}
		if (id == null) {
			return;
		}
		// Cleared first, so a tag without a work record never shows the previous tag's values.
		work_human = null;
		work_time = null;
		Ndef ndef = tag == null ? null : Ndef.get(tag);
		// Uses the NDEF message cached when the tag was discovered, so no connect is needed here.
		// A tag without NDEF leaves both fields null.
		NdefMessage message = ndef == null ? null : ndef.getCachedNdefMessage();
		if (message != null) {
			for (NdefRecord record : message.getRecords()) {
				if (record.getTnf() == NdefRecord.TNF_MIME_MEDIA && Arrays.equals(record.getType(), WORK_MIME)) {
					// The limit of 2 keeps any later newlines inside the time. A payload with no
					// newline gives one element and is skipped. When several records match, the
					// last one wins.
					String[] values = new String(record.getPayload(), UTF8).split("\n", 2);
					if (values.length == 2) {
						work_human = values[0];
						work_time = values[1];
					}
				}
			}
		}
		// process still receives the values read above, not the ones being written.
		if (iswrite && ndef != null && ndef.isWritable() && IFireApplication.user != null) {
			String human = IFireApplication.user.nickname != null ? IFireApplication.user.nickname
					: IFireApplication.user.username;
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
			write(ndef, human + "\n" + time);
		}
		process(toHex(id));
	}

	private static void write(final Ndef ndef, String values) {
		final NdefMessage message = new NdefMessage(new NdefRecord[] { new NdefRecord(
				NdefRecord.TNF_MIME_MEDIA, WORK_MIME, new byte[0], values.getBytes(UTF8)) });
		// The write runs on its own thread, so process runs before it finishes and a failure is
		// only logged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ndef.connect();
					ndef.writeNdefMessage(message);
				} catch (Exception e) {
					AppLog.e("Base_NFC", "写入贴它失败", e);
				} finally {
					try {
						ndef.close();
					} catch (Exception e) {
						// 已断开
					}
				}
			}
		}).start();
	}

	static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// The 0xff mask maps a negative byte into 0 to 255, so each byte gives exactly two
			// digits; for example the bytes {0x04, (byte) 0xA1} give "04A1".
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}
}
