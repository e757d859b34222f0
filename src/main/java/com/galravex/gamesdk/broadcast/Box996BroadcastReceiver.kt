/*
 * Listens for the 996_BOX_LOGIN action, decodes the intent's token extra with TokenDecoder and
 * saves the result in UserSession. It then removes the sticky broadcast so that receivers
 * registered later do not get the same login again.
 */
package com.galravex.gamesdk.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import app.login.UserSession
import app.util.TokenDecoder

class Box996BroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent!=null){
          if (intent.action.equals("996_BOX_LOGIN")){
              Log.i("测试游戏啊", "onReceive: ")
              val token = intent.getStringExtra("token")
              //android sdk解密
              UserSession.instance.saveToken(TokenDecoder.decode(token))
              context?.removeStickyBroadcast(intent)
          }
        }
    }
}
