package com.welvadex.istufffinder.service

import com.welvadex.bletag.BleTagError
import com.welvadex.bletag.BluetoothStatus
import com.welvadex.bletag.TagStatus

/*
	TagService->Activity
		デリゲートを設定すること
 */
interface TagServiceDelegate {
	// タグの読み込みが終わった
	fun tagsLoaded() { }
	// タグが発見された。
	fun scanned(identifier: String) { }

	// 登録結果
	fun registered(identifier: String, success: Boolean) { }

	// タグがトリガーされた
	fun triggered(identifier: String) { }

	// バッテリー値の更新
	fun updateBattery(identifier: String, battery: Int) { }

	// エラー発生時
	fun errorOccurred(error: BleTagError) { }

	// 接続状態の更新
	fun connectionStatus(identifier: String, status: TagStatus) { }

	// Bluetooth の状態の更新
	fun bluetoothStatus(status: BluetoothStatus, error: BleTagError?) { }

	// RSSI の更新時
	fun rssi(identifier: String, rssi: Int) { }
}
