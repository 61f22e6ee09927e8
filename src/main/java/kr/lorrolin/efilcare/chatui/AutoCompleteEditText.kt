/*
 * An EditText that keeps its content as a run of '#'-prefixed tags, highlights the tag at the
 * cursor and reports it as a search query. setupAutoComplete must be called first: it stores the
 * ListView and adapter, seeds a '#', and installs click and text listeners that both feed
 * handleTextChange. handleTextChange finds the nearest '#' before the cursor, restores missing '#'
 * marks, collapses "##" and double spaces, and passes the tag fragment to onChanged. Tapping a
 * suggestion runs insertTag, which replaces the current tag with the food name. The
 * ignoringChanges flag wraps the class's own edits so the watcher does not treat them as typing.
 */
package kr.lorrolin.efilcare.chatui

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.TextWatcher
import android.text.style.BackgroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ListView
import com.orhanobut.logger.Logger
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.data.remote.model.response.FoodList

class AutoCompleteEditText : EditText {
    private lateinit var lastText : CharSequence
    private lateinit var changeWatcher: TextWatcher
    private lateinit var adapter: AutoCompleteAdapter
    private var suggestionList: ListView? = null
    /**
     * True while this class edits the text itself; handleTextChange then skips tag handling, and
     * beforeTextChanged leaves prefixText alone.
     */
    private var ignoringChanges = false
    /**
     * Last character of the text before the latest user edit; a value of "#" makes
     * handleTextChange drop a space typed straight after '#'.
     */
    private var prefixText: CharSequence = ""

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, R.attr.editTextStyle) {
    }

    /**
     * Scans back from the cursor for the nearest '#' and forward for the next one, then swaps that
     * range for "#"+text. For "#ab#cd" with the cursor at 2 and text "rice", startPos is 0 and
     * endPos is 3, giving "#rice #cd". The trailing space is added only when a later tag follows.
     */
    private fun insertTag(text : String ){
        var startPos = -1
        for(idx in selectionStart downTo 0){
            if(idx > 0 && this.text[idx-1].equals('#')){
                startPos = idx - 1
                break
            }
        }

        var endPos = -1
        var space = ""
        for(idx in selectionStart until this.text.length){
            if(idx > 0 && this.text[idx-1].equals('#')){
                space = " "
                endPos = idx - 1
                break
            }
        }

        // With no later '#', the replaced tag runs to the end of the text.
        if(endPos == -1) endPos = this.text.length

        ignoringChanges = true
        setText(this.text.delete(startPos, endPos))
        this.text.insert(startPos,"#" + text + space)
        setSelection(this.length())
        ignoringChanges = false
        // Resets the suggestion list to the unfiltered '#' query once the tag is placed.
        filterSuggestions("#")

    }

    fun setupAutoComplete(suggestionList: ListView?, autoCompleteAdapter: AutoCompleteAdapter, onChanged: (String) -> Unit) : TextWatcher{
        this.suggestionList = suggestionList
        this.adapter = autoCompleteAdapter

        ignoringChanges = true
        // Puts the cursor before the last character, then appends the leading '#' without
        // triggering tag handling.
        this.setSelection(if(this.length() == 0) 0 else this.length()-1)
        this.append("#")
        ignoringChanges = false

        this.suggestionList?.adapter = autoCompleteAdapter
        this.suggestionList?.onItemClickListener = object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if(adapter.getItem(position) != null) {
                    val food = adapter.getItem(position) as FoodList
                    Logger.i("food: %s", food.name)
                    insertTag(food.name)
                }
                else Logger.e("food is null !!!!!!!!!!!!!!!!!!!!!!!!")
            }
        }

        changeWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                lastText = charSequence.take(1)
                if(charSequence.isNotEmpty() && !ignoringChanges)
                    prefixText = charSequence.last().toString()
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                handleTextChange(charSequence, onChanged)
            }

            override fun afterTextChanged(editable: Editable) {
            }
        }
        // A tap drops the old highlight by re-setting the plain string, restores the cursor, then
        // reruns tag handling so the highlight follows the new cursor position.
        setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                Logger.i("onClickListener() !!!!!!!!!!!!!!!!!!!!!!")
                ignoringChanges = true
                val pos = selectionStart
                text.clearSpans()
                setText(text.toString())
                setSelection(pos)
                ignoringChanges = false
                handleTextChange(text, onChanged)
            }
        })
        addTextChangedListener(changeWatcher)
        return changeWatcher
    }


    private fun handleTextChange(text: CharSequence, onChanged: (String) -> Unit) {
        // skip tag handling for changes made within this listener body
        if (!ignoringChanges) {
            // Emptied text gets a '#' back so there is always a tag to type into.
            if(this.text.length == 0){ // text 가 ""인 경우는 #을 추가하기 위해 적용됨. ex.#최최최최
                this.text.append("#")
            }
            else{ // text 가 " " 으로 끝날경우 처리
                if(this.text.last().equals(' ') && prefixText == "#") {
                    val last = this.text.lastIndex
                    this.text.delete(last, this.text.lastIndex + 1)
                }
                else if(this.text.last().equals(' ')){
                    this.text.append("#")
                    ignoringChanges = true
                    val pos = selectionStart
                    this.text.clearSpans()
                    setText(text)
                    setSelection(pos)
                    ignoringChanges = false
                }
            }

            // Ends as the index just after the nearest '#' before the cursor. For "#egg #ha" with
            // the cursor at 8, the scan stops at idx 6, the span covers 5..8 ("#ha") and onChanged
            // gets "ha".
            var shopPos = 1
            if(selectionStart > 0){
                for(idx in selectionStart downTo 0){
                    if(idx > 0 && this.text[idx-1].equals('#')){
                        shopPos = idx
                        break
                    }
                }
            }
            else{// selectionStart 가 0이면 맨 앞에 #을 추가한다.
                ignoringChanges = true
                this.text.insert(0, "#")
                ignoringChanges = false
            }

            if(shopPos < 0){
                Logger.e("shopPos: %d", shopPos)
                shopPos = 1
            }
            if(selectionStart < 0){
                Logger.e("selectionStart: %d", selectionStart)
                this.setSelection(1)
            }

            this.text.setSpan(
                    BackgroundColorSpan(Color.parseColor("#fcdcd4")),
                    shopPos - 1, selectionStart,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            onChanged(this.text.subSequence(shopPos, selectionStart).toString())
        }

        /////// 삭제하는 경우 중복된 affix #, space 1개씩만 제거.
        val doubleMarkAt = this.text.indexOf("##") // ## -> # 으로 바꾸기
        if(doubleMarkAt > -1){
            ignoringChanges = true
            setText(this.text.delete(doubleMarkAt, doubleMarkAt+1))
            setSelection(doubleMarkAt+1)
            ignoringChanges = false
        }

        val doubleSpaceAt = this.text.indexOf("  ")
        if(doubleSpaceAt > -1) {
            ignoringChanges = true
            setText(this.text.delete(doubleSpaceAt, doubleSpaceAt+1))
            setSelection(doubleSpaceAt+1)
            ignoringChanges = false
        }

    }


    /**
     * Each row is a quarter of the 97dp dimension, and the list shows up to 4 rows plus 20dp. Two
     * results give itemHeight*2+extra, and no results hide the list.
     */
    fun filterSuggestions(filterStr: String) {
        val list = adapter.filter(filterStr)
        suggestionList?.visibility = View.VISIBLE
        val itemHeight = context.resources.getDimension(R.dimen.size_97dp).toInt() / 4
        val extra = context.resources.getDimension(R.dimen.size_20dp).toInt()

        if (list.isEmpty()) {
            suggestionList?.visibility = View.GONE
        } else if (list.size < 4) {
            suggestionList?.layoutParams?.height = itemHeight * list.size + extra
        } else { // list.size >= 4
            suggestionList?.layoutParams?.height = itemHeight * 4 + extra
        }

        adapter.notifyDataSetChanged()
    }


}
