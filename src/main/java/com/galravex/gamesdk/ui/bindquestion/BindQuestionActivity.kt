/*
 * Screen where a signed-in user sets a security question and answer, confirmed with a verification
 * code. onCreate inflates the layout, initViews binds the views and shows the session phone, then
 * bindListeners wires the back, get-code and submit clicks. submit checks the three inputs and
 * posts them together with the session username and phone, and the screen closes only when a
 * non-null success response arrives.
 */
package com.galravex.gamesdk.ui.bindquestion

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.api.bindphone.BindPhoneRequest
import app.core.ApiRequest
import app.login.UserSession
import app.util.ResourceUtil
import app.util.sendUidCode
import app.util.setOnFastClickListener
import app.util.toast
import com.galravex.gamesdk.base.BaseActivity
import com.galravex.gamesdk.network.bean.ResponseBean

class BindQuestionActivity : BaseActivity() {
    /**
     * Each view is lateinit and assigned only in initViews, so reading one before onCreate has
     * called initViews throws.
     */
    private lateinit var ivBack: ImageView
    private lateinit var tvGetcode: TextView
    private lateinit var tvSubmit: TextView
    private lateinit var editQuestion: EditText
    private lateinit var editAnswer: EditText
    private lateinit var tvPhone: TextView
    private lateinit var editCode: EditText
    private lateinit var tvTitle: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is looked up by name at runtime through ResourceUtil.
        setContentView(ResourceUtil.getLayoutId("activity_bind_requestion"))
        
        // initViews must run before bindListeners, because the listeners are attached to the views
        // it assigns.
        initViews()
        bindListeners()
    }

    private fun initViews() {
        ivBack = findViewById(ResourceUtil.getViewId("iv_back"))
        tvGetcode = findViewById(ResourceUtil.getViewId("tv_get_code"))
        tvSubmit = findViewById(ResourceUtil.getViewId("tv_submit"))
        editQuestion = findViewById(ResourceUtil.getViewId("et_question"))
        editAnswer = findViewById(ResourceUtil.getViewId("et_answer"))
        tvPhone = findViewById(ResourceUtil.getViewId("tv_phone"))
        editCode = findViewById(ResourceUtil.getViewId("et_code"))
        tvTitle = findViewById(ResourceUtil.getViewId("tv_title"))
        // 设置标题
        tvTitle.text = "绑定密保问题"
        
        // Load phone from session
        tvPhone.text = UserSession.phone
    }

    private fun bindListeners() {
        ivBack.setOnFastClickListener {
            finish()
        }
        tvGetcode.setOnFastClickListener {
            // The phone is read back from the label that initViews filled, so the code request
            // uses the session phone as it was when the screen opened.
            sendUidCode(tvGetcode, tvPhone.text.toString())
        }
        tvSubmit.setOnFastClickListener {
            submit()
        }
    }

    private fun submit() {
        val code = editCode.text.toString()
        val question = editQuestion.text.toString()
        val answer = editAnswer.text.toString()

        // Checks run in order question, answer, code, and only the first empty field is reported
        // before returning with nothing sent. Whitespace-only input passes because isEmpty does
        // not trim.
        if (question.isEmpty()) {
            toast(getString(ResourceUtil.getStringId("please_input_question")))
            return
        }
        if (answer.isEmpty()) {
            toast(getString(ResourceUtil.getStringId("please_input_answer")))
            return
        }
        if (code.isEmpty()) {
            toast(getString(ResourceUtil.getStringId("please_phone_code")))
            return
        }
        
        // The posted username and phone come straight from UserSession, not from the on-screen
        // label.
        BindPhoneRequest().apply {
            setCallback(object : ApiRequest.ResponseCallback<ResponseBean<*>?>() {
                override fun onSuccess(bean: ResponseBean<*>?) {
                    // A null bean on success leaves the screen open with no message.
                    if (bean != null) {
                        finish()
                    }
                }

                override fun onError(bean: ResponseBean<*>?) {
                    // A null error bean is dropped silently, so the user sees no toast.
                    if (bean != null) {
                        this@BindQuestionActivity.toast(bean.msg)
                    }
                }
            })
        }.sendPost(mutableMapOf<String, Any>(
            "username" to UserSession.username,
            "question" to question,
            "answer" to answer,
            "phone" to UserSession.phone,
            "code" to code
        ))
    }
}
