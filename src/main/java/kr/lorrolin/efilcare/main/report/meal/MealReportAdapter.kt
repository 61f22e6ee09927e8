/*
 * Shows meal reports in a RecyclerView where each card holds one group of meal records, with an
 * optional trailing footer row that asks for the next page. onCreateViewHolder inflates either the
 * footer or a meal card and styles that card's three pie charts once. onBindViewHolder then fills
 * the card: it inflates one row per record, sums carbohydrate, protein, fat and calorie figures,
 * and passes the sums to bindChartSection. The footer button and each row's delete menu call into
 * the fragment's presenter, while addMeals appends pages and setFooterVisible toggles the footer
 * row. pageCount is shared by addMeals, resetPageCount and the footer click, and each row's
 * expanded state is kept on its data object through isOpen, so it survives rebinding.
 */
package kr.lorrolin.efilcare.main.report.meal

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.common.customview.imagezoom.ImageZoomDialog
import kr.lorrolin.efilcare.config.TagUtils
import kr.lorrolin.efilcare.constant.ListViewType
import kr.lorrolin.efilcare.constant.HealthRecordKind
import kr.lorrolin.efilcare.data.remote.model.response.ReportDetailResponse
import kr.lorrolin.efilcare.config.BaseViewHolder
import kr.lorrolin.efilcare.main.report.FooterViewHolder
import kr.lorrolin.efilcare.main.report.ReportFragment
import kr.lorrolin.efilcare.util.Analytics
import kr.lorrolin.efilcare.util.DateUtils
import kr.lorrolin.efilcare.util.HtmlUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The recyclerView parameter is only accepted by the constructor; the adapter works from
 * mMealData, the activity for resources and dialogs, and the optional fragment for presenter
 * calls.
 */
class MealReportAdapter(
    val fragment: ReportFragment?,
    recyclerView: RecyclerView,
    val activity: Activity,
    dataMeal: MutableList<List<ReportDetailResponse.Report.Data>>
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * The outer list holds one entry per card and each inner list holds the records on that card;
     * it is the same list object the caller passed in, so addMeals also grows the caller's list.
     */
    var mMealData: MutableList<List<ReportDetailResponse.Report.Data>>
    /**
     * Counts addMeals calls since the last reset, so after two calls the footer asks for page 3;
     * only this class can change it.
     */
    var pageCount: Int = 0
        private set
    /**
     * When true, getItemCount reports one extra row, which getItemViewType places at position
     * mMealData.size.
     */
    private var isFooterView = false

    init {
        this.pageCount = 0
        mMealData = dataMeal
    }


    /**
     * Chart styling runs here rather than in onBindViewHolder because a holder is created once and
     * rebound many times; only the data changes per bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val baseViewHolder: BaseViewHolder
        val view: View
        if (viewType == ListViewType.TYPE_FOOTER.code) {
            view = LayoutInflater.from(parent.context).inflate(
                R.layout.layout_report_detail_footer,
                parent, false
            )
            baseViewHolder = FooterViewHolder(view)
        } else {
            view = LayoutInflater.from(parent.context).inflate(
                R.layout.layout_report_detail_card_meal,
                parent, false
            )
            baseViewHolder = BaseViewHolder(view)
            setupPieChart(
                baseViewHolder.containerView.findViewById<LinearLayout>(R.id.layout_report_meal_chart_carbo)
            )
            // binding - 단백질
            setupPieChart(
                baseViewHolder.containerView.findViewById<LinearLayout>(R.id.layout_report_meal_chart_prote)
            )
            // binding - 지방
            setupPieChart(
                baseViewHolder.containerView.findViewById<LinearLayout>(R.id.layout_report_meal_chart_fat)
            )
        }
        return baseViewHolder
    }

    /**
     * Applies static look only: a full pie with no hole, legend, description or touch handling.
     * Slices are supplied later by bindChartSection.
     */
    private fun setupPieChart(chartLayout: LinearLayout) {
        val pieChart = chartLayout.findViewById<PieChart>(R.id.report_meal_chart)
        pieChart.setCenterTextRadiusPercent(0f)
        pieChart.setDrawHoleEnabled(false)

        // 범례 비활성화
        val legend = pieChart.legend
        legend.isEnabled = false

        // 기본 설명 비활성화
        val description = pieChart.description
        description.isEnabled = false

        // 터치 인터랙션 비활성화
        pieChart.setTouchEnabled(false)

        pieChart.invalidate()
    }

    /**
     * Fills one nutrient block with the nutrient's value and its share of the combined total. For
     * example, carbs 30, protein 15 and fat 5 give a total of 50; the carbs block shows "30.0" and
     * "60", and its pie gets slices of 30 and 20.
     */
    private fun bindChartSection(
        chartLayout: LinearLayout,
        categoryName: String,
        sliceColor: String,
        remainderColor: String,
        textColor: String,
        value: Float,
        total: Float
    ) {
        val pieChart = chartLayout.findViewById<PieChart>(R.id.report_meal_chart)

        // 카테고리 이름 설정
        chartLayout.findViewById<TextView>(R.id.report_meal_chart_category).text = categoryName

        // value 값 설정 및 텍스트 색상 적용
        val valueTextView = chartLayout.findViewById<TextView>(R.id.report_meal_chart_value)
        valueTextView.setTextColor(Color.parseColor(textColor))
        // String.format uses the default locale here, so the decimal separator follows the device
        // setting.
        chartLayout.findViewById<TextView>(R.id.report_meal_chart_value).text = String.format("%.1f", value)
        // % 단위 표시
        val totalPercentage = ((value / total) * 100).toInt()
        // The percentage is truncated, not rounded, so 33.3% shows as 33 and the three blocks can
        // add up to less than 100. A zero total shows "0"; in this adapter the chart is only bound
        // when the total is non-zero.
        chartLayout.findViewById<TextView>(R.id.report_meal_chart_total_value).text = if (total == 0F) "0" else totalPercentage.toString()



        // PieEntry 생성 (남은 값 계산하여 추가)
        val entries = ArrayList<PieEntry>()
        entries.add(PieEntry(value)) // 실제 섭취한 값
        // The second slice is the remainder of the total; with a zero total it is set to 1 so the
        // pie draws entirely in the remainder color.
        entries.add(PieEntry(if (total == 0F) 1f else (total - value)))


        // PieDataSet 생성
        val dataSet = PieDataSet(entries, "")
        dataSet.sliceSpace = 0f // 섹션 간 간격 없음


        // 색상 적용
        val colors = ArrayList<Int>()
        // Colors are matched to entries by position, so the slice color must come first, like the
        // consumed value in entries.
        colors.add(Color.parseColor(sliceColor)) // 실제 파이 색상
        colors.add(Color.parseColor(remainderColor)) // 나머지 색상
        dataSet.setColors(colors)


        // PieData 생성 및 차트에 설정
        val data = PieData(dataSet)
        pieChart.data = data
        // 차트 새로 고침
        pieChart.invalidate()
    }

    /**
     * Footer rows are reset to show the button and hide the spinner on every bind, which undoes
     * the state left by an earlier click.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is FooterViewHolder) {
            holder.containerView.findViewById<Button>(R.id.btn_more_report).text =
                activity.getString(R.string.report_detail_more_report_meal)
            holder.containerView.findViewById<Button>(R.id.btn_more_report).visibility = View.VISIBLE
            holder.containerView.findViewById<ProgressBar>(R.id.more_report_progressbar).visibility = View.GONE

            // A click swaps the button for the spinner and asks for the page after pageCount; if
            // fragment or its presenter is null, no request is made and the spinner stays visible
            // until the next bind.
            holder.containerView.findViewById<Button>(R.id.btn_more_report).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    holder.containerView.findViewById<Button>(R.id.btn_more_report).visibility = View.GONE
                    holder.containerView.findViewById<ProgressBar>(R.id.more_report_progressbar).visibility = View.VISIBLE
                    fragment?.presenter?.loadReportDetail(
                        HealthRecordKind.MEAL,
                        pageCount + 1
                    )
                }
            })
        } else {
            // Timestamps that cannot be parsed fall back to the current time rather than skipping
            // the row. The "HH" is a 24-hour field.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val dateFormatter =
                SimpleDateFormat(activity.getString(R.string.report_detail_date_format), Locale.getDefault())
            val timeFormatter =
                SimpleDateFormat(activity.getString(R.string.report_detail_time_format), Locale.getDefault())
            // The holder may be recycled from another card, so old record rows are removed before
            // this card's rows are added; without this, rows would pile up.
            holder.containerView.findViewById<LinearLayout>(R.id.report_card_meal_date_layout).removeAllViews()
            var carboTotal = 0f
            var proteTotal = 0f
            var fatTotal = 0f
            var calTotal = 0
            // Each record must have at least three entries in value (carbs, protein, fat in that
            // order) and two in detail, or the indexing throws.
            for (data in mMealData[position]) {
                carboTotal += data.value[0].toFloat()
                proteTotal += data.value[1].toFloat()
                fatTotal += data.value[2].toFloat()
                // Calories are truncated per record before summing, so 120.7 and 80.6 add up to
                // 200, not 201.
                calTotal += data.detail[1].toFloat().toInt()
                var date: Date
                try {
                    date = simpleDateFormat.parse(data.createAt)
                } catch (pe: Exception) {
                    date = Date()
                }
                // The title is set inside the loop, so the card shows the comment of the last
                // record in its list.
                holder.containerView.findViewById<TextView>(R.id.report_detail_title).text = data.comment
                // 식사 기록 인플레이팅
                val mealView = View.inflate(activity, R.layout.layout_report_detail_card_meal_date, null)
                mealView.findViewById<TextView>(R.id.report_detail_left_date).text = dateFormatter.format(date)
                mealView.findViewById<TextView>(R.id.report_detail_right_time).text = DateUtils.formatTodayTime(date.time)
                // Each row gets its own popup menu bound to this record, so a delete always
                // targets the reportkey captured for that row.
                mealView.findViewById<ImageButton>(R.id.btn_report_detail_menu).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val popup = PopupMenu(
                            mealView.findViewById<ImageButton>(R.id.btn_report_detail_menu).context,
                            mealView.findViewById<ImageButton>(R.id.btn_report_detail_menu)
                        )
                        val inflater = MenuInflater(activity)
                        inflater.inflate(R.menu.menu_report, popup.menu)
                        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                            override fun onMenuItemClick(item: MenuItem): Boolean {
                                // Only menu_01 is handled: it logs an analytics event naming the
                                // meal screen and then asks the presenter to delete this record.
                                if (item.itemId == R.id.menu_01) {
                                    Analytics.logBannerView(
                                        activity,
                                        String.format(
                                            Locale.getDefault(),
                                            activity.getString(R.string.analytics_click_report_delete),
                                            activity.getString(R.string.analytics_screen_report_meal)
                                        )
                                    )
                                    fragment?.presenter?.deleteReport(
                                        HealthRecordKind.MEAL,
                                        data.reportkey
                                    )
                                }
                                return false
                            }
                        })
                        // The popup is not shown while the activity is finishing, since a window
                        // cannot be attached to an activity that is going away.
                        if (!activity.isFinishing) {
                            popup.show()
                        }
                    }
                })
                // Tapping the collapsed layout expands the row, and tapping btn_folder_open_layout
                // collapses it; both listeners also write isOpen back to the record.
                mealView.findViewById<LinearLayout>(R.id.folder_close_layout)
                    .setOnClickListener(FolderOpenListener(data, mealView))
                mealView.findViewById<LinearLayout>(R.id.btn_folder_open_layout)
                    .setOnClickListener(FolderCloseListener(data, mealView))
                mealView.findViewById<TextView>(R.id.report_meal_detail_1).text = data.detail[0].toString()

                mealView.findViewById<TextView>(R.id.report_meal_detail_2).text = String.format(
                    activity.getString(R.string.report_meal_detail_1),
                    data.detail[1].toFloat().toInt().toString()
                )

                // A record without a meal hides the food line instead of showing an empty line.
                if (data.meal == null) {
                    mealView.findViewById<TextView>(R.id.report_meal_detail_food).visibility = View.GONE
                } else {
                    mealView.findViewById<TextView>(R.id.report_meal_detail_food).visibility = View.VISIBLE
                }
                mealView.findViewById<TextView>(R.id.report_meal_detail_food).text =
                    if (data.meal == null) "" else data.meal
                // 펼침 상태 반영
                if (data.isOpen) {
                    mealView.findViewById<LinearLayout>(R.id.folder_open_layout).visibility = View.VISIBLE
                    mealView.findViewById<LinearLayout>(R.id.folder_close_layout).visibility = View.GONE
                } else {
                    mealView.findViewById<LinearLayout>(R.id.folder_open_layout).visibility = View.GONE
                    mealView.findViewById<LinearLayout>(R.id.folder_close_layout).visibility = View.VISIBLE
                }

                // A null tag is formatted as an empty string, and the note view is hidden further
                // down in that case.
                mealView.findViewById<TextView>(R.id.report_detail_note).text = HtmlUtils.toSpanned(
                    TagUtils.formatTagComment(if (data.tag == null) "" else data.tag!!)
                )
                // The thumbnail is preferred and the full image is used only when there is no
                // thumbnail; both use the same placeholder while loading.
                if (data.thumbnailUrl != null) {
                    mealView.findViewById<RelativeLayout>(R.id.report_detail_image_layout).visibility =
                        View.VISIBLE
                    Glide.with(activity).load(data.thumbnailUrl)
                        .apply(RequestOptions().placeholder(R.drawable.community_img_thum_01))
                        .into(mealView.findViewById<ImageView>(R.id.report_detail_image))
                } else if (data.imageUrl != null) {
                    mealView.findViewById<RelativeLayout>(R.id.report_detail_image_layout).visibility =
                        View.VISIBLE
                    Glide.with(activity).load(data.imageUrl)
                        .apply(RequestOptions().placeholder(R.drawable.community_img_thum_01))
                        .into(mealView.findViewById<ImageView>(R.id.report_detail_image))
                }

                // 이미지 클릭 시 확대 보기
                mealView.findViewById<ImageView>(R.id.report_detail_image).setOnClickListener(object :
                    View.OnClickListener {
                    // The zoom dialog always opens imageUrl, not the thumbnail, and gets an empty
                    // string when imageUrl is null.
                    override fun onClick(v: View) {
                        ImageZoomDialog(
                            activity,
                            data.imageUrl ?: ""
                        )
                    }
                })
                // With no tag and no image, both folder layouts are hidden whatever isOpen says,
                // so the row offers nothing to expand.
                if (data.tag == null && (data.imageUrl == null) && (data.thumbnailUrl == null)) {
                    mealView.findViewById<LinearLayout>(R.id.folder_open_layout).visibility = View.GONE
                    mealView.findViewById<LinearLayout>(R.id.folder_close_layout).visibility = View.GONE
                } else {
                    if (data.tag == null) {
                        mealView.findViewById<TextView>(R.id.report_detail_note).visibility = View.GONE
                    }
                    // The image block is hidden only when neither URL exists, which is the same
                    // test that skipped the Glide calls above.
                    if (data.imageUrl == null && (data.thumbnailUrl == null)) {
                        mealView.findViewById<RelativeLayout>(R.id.report_detail_image_layout).visibility =
                            View.GONE
                    }
                }
                holder.containerView.findViewById<LinearLayout>(R.id.report_card_meal_date_layout).addView(mealView)
            }
            // The card total comes from the calories summed in the loop, using the same string
            // resource as each row's calorie line.
            holder.containerView.findViewById<TextView>(R.id.report_meal_detail_total_cal).text =
                String.format(activity.getString(R.string.report_meal_detail_1), calTotal.toString())
            // 각 LinearLayout 가져오기
            val chartCarbo = holder.containerView.findViewById<LinearLayout>(R.id.layout_report_meal_chart_carbo)
            val chartProtein = holder.containerView.findViewById<LinearLayout>(R.id.layout_report_meal_chart_prote)
            val chartFat = holder.containerView.findViewById<LinearLayout>(R.id.layout_report_meal_chart_fat)
            // 총합 계산
            val totalValue = carboTotal + proteTotal + fatTotal
            // 총합이 0이면 차트 대신 안내 문구 표시
            if (totalValue == 0f) {
                // Chart Layout 비활성화 및 tv_no_cal 활성화
                holder.containerView.findViewById<LinearLayout>(R.id.report_card_pie_chart_layout).visibility = View.GONE
                holder.containerView.findViewById<TextView>(R.id.tv_no_cal).visibility = View.VISIBLE
            } else {
                // Chart Layout 활성화 및 tv_no_cal 비활성화
                holder.containerView.findViewById<LinearLayout>(R.id.report_card_pie_chart_layout).visibility = View.VISIBLE
                // All three blocks share totalValue as their denominator, so each pie shows that
                // nutrient's share of the combined carbs, protein and fat.
                holder.containerView.findViewById<TextView>(R.id.tv_no_cal).visibility = View.GONE

                // 탄수화물
                bindChartSection(
                    chartCarbo,
                    activity.getString(R.string.report_detail_meal_carbo),
                    "#f48a70",
                    "#f3f3f3",
                    "#ff5757",
                    carboTotal,
                    totalValue
                )

                // 단백질
                bindChartSection(
                    chartProtein,
                    activity.getString(R.string.report_detail_meal_prote),
                    "#d1f4ff",
                    "#f3f3f3",
                    "#2e97f9",
                    proteTotal,
                    totalValue
                )
                // 지방
                bindChartSection(
                    chartFat,
                    activity.getString(R.string.report_detail_meal_fat),
                    "#fff6ca",
                    "#f3f3f3",
                    "#fbd725",
                    fatTotal,
                    totalValue
                )
            }
        }
    }

    /**
     * The count is the number of cards plus one when the footer is on.
     */
    override fun getItemCount(): Int {
        var itemCount = mMealData.size
        if (isFooterView) {
            itemCount++
        }
        return itemCount
    }

    /**
     * Only the position right after the last card is a footer; it is reached only when
     * isFooterView adds that extra row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == mMealData.size) ListViewType.TYPE_FOOTER.code else ListViewType.TYPE_ITEM.code
    }

    /**
     * Each call advances pageCount once, even if extraData is empty. This method does not notify
     * the adapter itself; setFooterVisible is what triggers a full refresh.
     */
    fun addMeals(extraData: List<List<ReportDetailResponse.Report.Data>>) {
        pageCount++
        for (item in extraData) {
            mMealData.add(item)
        }
    }

    /**
     * Only the page counter is reset here; cards already added stay in mMealData.
     */
    fun resetPageCount() {
        this.pageCount = 0
    }

    /**
     * notifyDataSetChanged rebinds every row, which also shows any cards added by addMeals since
     * the last refresh.
     */
    fun setFooterVisible(showFooter: Boolean) {
        this.isFooterView = showFooter
        notifyDataSetChanged()
    }

    /**
     * Expands a row and records that on the data object, so a later rebind restores it through the
     * isOpen check.
     */
    private class FolderOpenListener(
        private val data: ReportDetailResponse.Report.Data,
        private val mealView: View
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            data.isOpen = true
            mealView.findViewById<LinearLayout>(R.id.folder_open_layout).visibility = View.VISIBLE
            mealView.findViewById<LinearLayout>(R.id.folder_close_layout).visibility = View.GONE
        }
    }

    /**
     * Collapses a row and clears isOpen on the data object, the reverse of FolderOpenListener.
     */
    private class FolderCloseListener(
        private val data: ReportDetailResponse.Report.Data,
        private val mealView: View
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            data.isOpen = false
            mealView.findViewById<LinearLayout>(R.id.folder_open_layout).visibility = View.GONE
            mealView.findViewById<LinearLayout>(R.id.folder_close_layout).visibility = View.VISIBLE
        }
    }
}
