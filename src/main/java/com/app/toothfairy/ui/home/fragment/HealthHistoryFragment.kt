/*
 * Runs a step-by-step health questionnaire. Questions come from HealthPresenter and are shown one
 * at a time in a reversed vertical RecyclerView backed by DateAdapter, and the user moves between
 * them with the up and down arrows. The adapter reports answer changes and first or last position
 * through the HealthCallBack methods. These refresh a disabled SeekBar used as a completion gauge,
 * and swap the down arrow for a save button once every question is answered on the last item.
 * Saving checks descriptions, fills in defaults and posts the answers as JSON; a successful post
 * marks the user's history as updated in the session and leaves the screen.
 */
package com.app.toothfairy.ui.home.fragment

import android.content.Intent
import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.app.toothfairy.R
import com.app.toothfairy.data.pojo.HealthHistory
import com.app.toothfairy.data.pojo.HealthHistoryPass
import com.app.toothfairy.di.component.FragmentComponent
import com.app.toothfairy.ui.base.BaseFragment
import com.app.toothfairy.ui.home.presenter.HealthPresenter
import com.app.toothfairy.ui.home.viewContract.HealthViewContract
import com.app.toothfairy.ui.profile.fragment.MyProfileFragment
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.IOException

/**
 * Serves as both the adapter's callback and the presenter's view, so list events and network
 * results all update the same fields below.
 */
class HealthHistoryFragment : BaseFragment(), DateAdapter.HealthCallBack,
    HealthViewContract {

    private var dateAdapter: DateAdapter?= null
    private val TAG: String = HealthHistoryFragment::class.java.simpleName
    lateinit var presenter:HealthPresenter
    /**
     * Adapter index of the current question; index 0 of healthList is a placeholder, so 1 is the
     * first real question.
     */
    var selectedPosition: Int = 1
    /**
     * Scroll measurements read by calculatePositionAndScrollDate and setDateValue, where
     * allPixelsDate + paddingDate - firstItemWidthDate is the offset divided by
     * DateAdapter.itemWidthDate.
     */
    var firstItemWidthDate = 0
    var allPixelsDate = 0
    var paddingDate = 0f
    /**
     * Filled with the list's measured width by RecyclerviewDateOnPreDrawListener.
     */
    var finalWidthDate = 0
    /**
     * Handed to DateAdapter in success; setProgressBar counts answers from this list.
     */
    val healthList = ArrayList<HealthHistory>()
    var myProfileInstance:MyProfileFragment? = null
    /**
     * Set by onLastItem; setProgressBar shows the save button only while this is true.
     */
    var isLastIndex = false
    /**
     * Called by the adapter; with isScroll it scrolls to the item after the adapter's current
     * selection.
     */
    override fun onCheckListener(pos: Int,isScroll:Boolean) {
        setProgressBar()
        if(isScroll){
            selectedPosition = dateAdapter!!.getSelectedItem()
            selectedPosition += 1
            requireView().findViewById<RecyclerView>(R.id.recyclerViewDate)
                .smoothScrollToPosition(selectedPosition)
        }
    }

    override fun onFirstItem(isFirst: Boolean) {
        if(isFirst){
            requireView().findViewById<AppCompatImageView>(R.id.imageViewUp).alpha = 0.5f
        }else{
            requireView().findViewById<AppCompatImageView>(R.id.imageViewUp).alpha = 1f
        }
    }

    /**
     * The save button replaces the down arrow only when the last item is reached and progress is
     * already 100; leaving the last item always brings the arrow back.
     */
    override fun onLastItem(isLast: Boolean) {
        if(isLast){
            isLastIndex = true
            if(view!!.findViewById<AppCompatSeekBar>(R.id.seekBar).progress==100){
                    requireView().findViewById<AppCompatImageView>(R.id.imageViewDown)!!
                        .visibility = View.GONE
                    requireView().findViewById<AppCompatTextView>(R.id.textViewSave)!!
                        .visibility = View.VISIBLE
            }else {
                    requireView().findViewById<AppCompatImageView>(R.id.imageViewDown)!!
                        .visibility = View.VISIBLE
                    requireView().findViewById<AppCompatTextView>(R.id.textViewSave)!!
                        .visibility = View.GONE
            }
        }else{
            isLastIndex = false
            requireView().findViewById<AppCompatImageView>(R.id.imageViewDown)!!.visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.textViewSave)!!.visibility =
                View.GONE
        }
    }

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun bindData() {
        // itemWidthDate lives on DateAdapter's companion and is shared by every instance; it is
        // cleared here before the list is rebuilt, and the position math divides by it.
        DateAdapter.itemWidthDate = 0f
        view!!.findViewById<AppCompatTextView>(R.id.textViewTitle).text = getString(R.string.health_history)
        presenter = HealthPresenter(this,navigator)
        requireView().findViewById<AppCompatTextView>(R.id.textViewCompletedStatus)!!.text = "0% Completed"
        requireView().findViewById<AppCompatImageView>(R.id.imageViewBack).setOnClickListener {
            navigator.goBack()
        }
        // Schedules setDateValue one second after binding and captures the list width before its
        // first draw.
        getRecyclerviewDate()
        val seekBar = view!!.findViewById<AppCompatSeekBar>(R.id.seekBar)
        // The bar only displays progress; setProgressBar sets its value.
        seekBar.isEnabled = false
        presenter.getHealthHistory(session.userSession, session.userId)
        if(requireView().findViewById<RecyclerView>(R.id.recyclerViewDate)!=null) {
            val startSnapHelper: SnapHelper = LinearSnapHelper()
            startSnapHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerViewDate))
            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            // A reversed vertical layout places adapter index 0 at the bottom, with later items
            // stacked above it.
            layoutManager.reverseLayout = true
            view!!.findViewById<RecyclerView>(R.id.recyclerViewDate).layoutManager = layoutManager
            requireView().findViewById<RecyclerView>(R.id.recyclerViewDate).setHasFixedSize(true)
            // These calls are skipped while dateAdapter is still null, that is, until success has
            // built it.
            dateAdapter?.setSnapHelper(startSnapHelper)
            dateAdapter?.setLayoutManager(layoutManager)
            requireView().findViewById<RecyclerView>(R.id.recyclerViewDate)
                .adapter = dateAdapter
            // With healthList still empty, the loop in setProgressBar does nothing and 0 / (0 - 1)
            // is 0, so the gauge starts at 0%.
            setProgressBar()
        }
        // Returning true consumes every touch, so the list cannot be dragged by hand; it only
        // moves through the arrow buttons and code.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewDate).setOnTouchListener { _, _ ->
            hideKeyBoard()
            true
        }
        requireView().findViewById<AppCompatImageView>(R.id.imageViewUp).setOnClickListener {
            selectedPosition = dateAdapter!!.getSelectedItem()
            // Steps back two indices from the adapter's selection, for example 4 becomes 2; at 0
            // or 1 nothing happens.
            if (selectedPosition!=0 && selectedPosition!=1) {
                selectedPosition -= 2
                requireView().findViewById<RecyclerView>(R.id.recyclerViewDate)
                    .smoothScrollToPosition(selectedPosition)
                dateAdapter!!.setSelecteditem(selectedPosition)
                setProgressBar()
            }
        }
        requireView().findViewById<AppCompatImageView>(R.id.imageViewDown).setOnClickListener {
            selectedPosition = dateAdapter!!.getSelectedItem()
            // An item with isAdded 1 may advance; if its isSelected is true it must also have a
            // non-empty desc first.
            if(dateAdapter!!.getList()[selectedPosition].isAdded==1) {
                if (dateAdapter!!.getList()[selectedPosition].isSelected!!) {
                    if (dateAdapter!!.getList()[selectedPosition].desc == null || dateAdapter!!.getList()[selectedPosition].desc == "") {
                        showMessage(getString(R.string.enter_problem_desc)+" ")
                    } else {
                        selectedPosition += 1
                        requireView().findViewById<RecyclerView>(R.id.recyclerViewDate)
                            .smoothScrollToPosition(selectedPosition)
                        dateAdapter!!.setSelecteditem(selectedPosition)
                        setProgressBar()
                    }
                } else {
                    selectedPosition += 1
                    requireView().findViewById<RecyclerView>(R.id.recyclerViewDate)
                        .smoothScrollToPosition(selectedPosition)
                    dateAdapter!!.setSelecteditem(selectedPosition)
                    setProgressBar()
                }
            }else{
                // An unanswered item blocks moving on, except index 0, which scrolls to 1 without
                // changing the adapter's selection.
                if(selectedPosition==0){
                    selectedPosition += 1
                    requireView().findViewById<RecyclerView>(R.id.recyclerViewDate)
                        .smoothScrollToPosition(selectedPosition)
                }else{
                    showMessage(
                        getString(
                            R.string.select_answer_to_proceed
                        )
                    )
            }}
        }

        requireView().findViewById<AppCompatTextView>(R.id.textViewSave).setOnClickListener {
            // Unselected items are rewritten in place with answer and desc "No" before the request
            // body is built.
            for(i in dateAdapter!!.getList()){
                if(i.isSelected!!){
                    if(i.desc==null || i.desc==""){
                        showMessage(getString(R.string.enter_problem_desc)+" ")
                        // Stops on the first selected item with an empty or missing desc. Nothing is posted.
                        return@setOnClickListener
                    }
                }else{
                    i.answer = "No"
                    i.desc = "No"
                }
            }
            val param =JsonObject()
            param.addProperty("uid",session.userId)
            var array = ArrayList<HealthHistoryPass>()
            // Index 0 is skipped so the placeholder is never sent, and a null desc is sent as
            // "No"; the body has the form {uid, result: [...]}.
            for(i in 0 until dateAdapter!!.getList().size){
                if(i!=0){
                    if(dateAdapter!!.getList()[i].desc!=null){
                        array.add(HealthHistoryPass(dateAdapter!!.getList()[i].answer!!,dateAdapter!!.getList()[i].desc,dateAdapter!!.getList()[i].header,dateAdapter!!.getList()[i].id,dateAdapter!!.getList()[i].question))
                    }else{
                        array.add(HealthHistoryPass(dateAdapter!!.getList()[i].answer!!,"No",dateAdapter!!.getList()[i].header,dateAdapter!!.getList()[i].id,dateAdapter!!.getList()[i].question))
                    }
                }
            }
            param.add("result", Gson().toJsonTree(array).asJsonArray)

            presenter.postHealthHistory(session.userSession,param)
        }
    }

    /**
     * Recomputes completion as a percentage of the real questions. For example, a placeholder plus
     * 4 questions with 3 answered and isAdded 1 gives 100*3/4 = 75. Integer division rounds down,
     * so 2 of 3 shows 66%. At 100 the save button appears only if isLastIndex is set; below 100
     * the down arrow always returns.
     */
    private fun setProgressBar() {
        view!!.findViewById<AppCompatSeekBar>(R.id.seekBar).progress = 0
        var q = 0
        // Index 0 is the placeholder entry; only answered, added questions count
        for(i in 1 until healthList.size){
            if(i==0){
                q+=1
            }else{
                if(healthList[i].answer!=null && healthList[i].isAdded==1) {
                    q += 1
                }
            }
        }
        q  = (100*q)/(healthList.size-1)
        view!!.findViewById<AppCompatSeekBar>(R.id.seekBar).progress = q
        view!!.findViewById<AppCompatTextView>(R.id.textViewCompletedStatus).text = "$q% Completed"
        if(view!!.findViewById<AppCompatSeekBar>(R.id.seekBar).progress == 100){
            if(isLastIndex) {
                requireView().findViewById<AppCompatImageView>(R.id.imageViewDown)!!
                    .visibility = View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.textViewSave)!!
                    .visibility = View.VISIBLE
            }
        }else{
            requireView().findViewById<AppCompatImageView>(R.id.imageViewDown)!!.visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.textViewSave)!!.visibility =
                View.GONE
        }
    }

    // Runs once before the first draw to capture the list's measured width
    private class RecyclerviewDateOnPreDrawListener internal constructor(private val fragment: HealthHistoryFragment) : ViewTreeObserver.OnPreDrawListener{
        /**
         * Removing itself first keeps this to a single call; returning true lets that draw go
         * ahead.
         */
        override fun onPreDraw(): Boolean {
            val recyclerView =
                fragment.requireView().findViewById<RecyclerView>(R.id.recyclerViewDate)!!
            recyclerView.viewTreeObserver.removeOnPreDrawListener(
                this
            )
            fragment.finalWidthDate = recyclerView.measuredWidth
            return true
        }

    }
    /**
     * setDateValue runs one second after this call, whenever the data happens to arrive; the
     * pre-draw listener is added on each call and removes itself after one run.
     */
    private fun getRecyclerviewDate() {
        if (requireView().findViewById<RecyclerView>(R.id.recyclerViewDate) != null) {
            requireView().findViewById<RecyclerView>(R.id.recyclerViewDate).postDelayed({
                setDateValue()
            }, 1000)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerViewDate).viewTreeObserver
            .addOnPreDrawListener(
                RecyclerviewDateOnPreDrawListener(this)
            )
    }
    /**
     * Rounds the scroll offset to the nearest item index. For example, allPixelsDate 250,
     * paddingDate 0, firstItemWidthDate 50 and itemWidthDate 100 give round(2.0) = 2. A result of
     * -1 becomes 0, and an index within the last two items is pulled back by one.
     */
    fun calculatePositionAndScrollDate(recyclerView: RecyclerView) {
        var expectedPositionDate =
            Math.round((allPixelsDate + paddingDate - firstItemWidthDate) / DateAdapter.itemWidthDate)
        if (expectedPositionDate == -1) {
            expectedPositionDate = 0
        } else if (expectedPositionDate >= recyclerView.adapter!!.itemCount - 2) {
            expectedPositionDate--
        }
        scrollListToPositionDate(recyclerView, expectedPositionDate)
    }
    /**
     * Continuing the example, the target is 2*100 + 50 - 0 = 250, so missingPxDate is 0 and no
     * scroll is issued; the selection is worked out again either way.
     */
    private fun scrollListToPositionDate(recyclerView: RecyclerView, expectedPositionDate: Int) {
        val targetScrollPositionInDpDate =
            expectedPositionDate * DateAdapter.itemWidthDate + firstItemWidthDate - paddingDate
        val missingPxDate = targetScrollPositionInDpDate - allPixelsDate
        if (missingPxDate != 0f) {
            recyclerView.smoothScrollBy(missingPxDate.toInt(), 0)
        }
        setDateValue()
    }

    private fun setDateValue() {
        // The +1 accounts for the placeholder. With all offsets 0 this gives 1; if itemWidthDate
        // is still 0, 0f/0f is NaN and Math.round returns 0, so the result is still 1.
        selectedPosition = Math.round((allPixelsDate + paddingDate - firstItemWidthDate) / DateAdapter.itemWidthDate)+1
        dateAdapter?.setSelecteditem(selectedPosition)
    }
    override fun onBackActionPerform(): Boolean {
        var intent = Intent()
        // Finishes the host activity with result code 11 and an empty Intent, and returns true for
        // the back press.
        activity?.setResult(11, intent);
        activity?.finish()
        return true
    }
    override fun showInvalidErrorMessage(@StringRes message: Int) {
    }


    /**
     * Checks view because the response may arrive after the view is gone. Builds healthList as the
     * placeholder followed by the questions. Questions whose text contains "pregnant" are kept
     * only when the user's gender is "f". Any answer of "No" gets an empty desc.
     */
    override fun success(list: List<HealthHistory>) {
        if(view!=null) {
            healthList.add(HealthHistory("no", "", "", 0, "", false,0))
            for (i in list) {
                if (i.question.contains("pregnant")) {
                    if (session.user!!.gender == "f") {
                        healthList.add(i)
                    }
                } else {
                    healthList.add(i)
                }
                if (i.answer == "No") {
                    i.desc = ""
                }
            }
            dateAdapter = DateAdapter(
                requireContext(),
                healthList,
                RecyclerView.LayoutParams.WRAP_CONTENT,
                this,
                requireView().findViewById<RecyclerView>(R.id.recyclerViewDate)!!
            )
            requireView().findViewById<RecyclerView>(R.id.recyclerViewDate).adapter = dateAdapter
            // Set to the last index here, while the adapter's own selection moves to index 1 after
            // 500 ms.
            selectedPosition = dateAdapter!!.itemCount-1
            val handler = Handler()
            handler.postDelayed({
                dateAdapter!!.setSelecteditem(1)
            }, 500)
            // Once a history has been posted, every item is marked as added, so setProgressBar
            // counts all stored answers.
            if(session.user!!.history_updated.equals(1)){
                for(i in healthList){
                    i.isAdded = 1
                }
                setProgressBar()
            }
        }
    }

    override fun onError(message: String) {
        showMessage(message)
    }

    /**
     * An IOException is shown as a connectivity message; any other error shows its message, or its
     * toString when it has none.
     */
    override fun failure(t: Throwable) {
        if(view!=null) {
            if (t is IOException) {
                showSnackBar(getString(R.string.please_check_internet))
            } else {
                showSnackBar(t.message ?: t.toString())
            }
        }

    }

    /**
     * Writing history_updated back to the session makes the next success mark every item as added.
     */
    override fun successPost() {
        if(view!=null) {
            val user = session.user
            user!!.history_updated = 1
            session.user = user
            navigator.goBack()
        }
    }
    fun setProfileInstance(myProfileFragment: MyProfileFragment) {
        myProfileInstance = myProfileFragment
    }
    override fun createLayout(): Int = R.layout.fragment_health_history
}
