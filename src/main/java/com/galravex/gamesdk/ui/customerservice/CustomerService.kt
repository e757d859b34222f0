/*
 * A read-only screen that binds the chat-service list held in UserSession to a vertical list,
 * once, in onCreate. It makes no request of its own, so it shows what the last login saved, such
 * as through saveLoginInfo in AutoLoginActivity. Reopening the screen is needed to see a newer
 * list.
 */
package com.galravex.gamesdk.ui.customerservice

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import app.login.UserSession
import app.ui.service.ServiceAdapter
import com.galravex.gamesdk.R
import com.galravex.gamesdk.base.BaseActivity

/** Lists the chat services saved from the login answer; each number can be copied. */
class CustomerService : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer_service)
        val rvService = findViewById<RecyclerView>(R.id.rv_service)
        rvService.layoutManager = LinearLayoutManager(this)
        // The adapter takes this activity as its context.
        rvService.adapter = ServiceAdapter(this, UserSession.instance.chatService)
    }
}
