/*
 * Binds a RecyclerView of report cards, optionally preceded by one header row, and draws an
 * MPAndroidChart chart inside each card. Callers fill the list with addReportData, set the
 * header's source with setTotal and switch the header on or off with setHasHeader.
 * onBindViewHolder sends the header row to the chat and overall texts and every other row to
 * bindCard. bindCard colours the card by its result type, fills its texts through formatTemplate,
 * hides every chart area and picks one draw function by reportIndex, which shows its area again
 * only when it has data. Day strings and value lists are matched by index throughout.
 */
package kr.lorrolin.efilcare.main.report.adapter2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Pattern
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.ViewIds
import kr.lorrolin.efilcare.config.BaseViewHolder
import kr.lorrolin.efilcare.constant.ListViewType
import kr.lorrolin.efilcare.constant.ReportType
import kr.lorrolin.efilcare.data.remote.model.response.ReportMainResponse
import kr.lorrolin.efilcare.main.report.HeaderViewHolder
import kr.lorrolin.efilcare.util.HtmlUtils

/**
 * The Context is used here only to look up strings for chart labels.
 */
class ReportAdapter(
    private val context: Context
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Card rows in display order; item i is adapter position i, or i + 1 when the header is shown.
     */
    private val reportDataList: ArrayList<ReportMainData> = ArrayList()
    /**
     * Holds the header's chat, comment and profile values; it is read at bind time, so it must be
     * set before the header is bound.
     */
    private var total: ReportMainResponse.Report.Total? = null
    private var hasHeader = false

    /**
     * Appends a card without notifying the adapter, so the new row appears only after a later
     * notify, such as the one in setHasHeader.
     */
    fun addReportData(reportMainData: ReportMainData) {
        reportDataList.add(reportMainData)
    }

    fun setHasHeader(hasHeader: Boolean) {
        this.hasHeader = hasHeader
        notifyDataSetChanged()
    }

    /**
     * Also does not notify, so clearing and refilling followed by setHasHeader redraws the list
     * once.
     */
    fun clearReportData() {
        reportDataList.clear()
    }

    /**
     * Stored without notifying; the header picks it up only on its next bind.
     */
    fun setTotal(total: ReportMainResponse.Report.Total?) {
        this.total = total
    }

    override fun getItemCount(): Int {
        // Example: three cards with the header on give 4 rows; with it off they give 3.
        return reportDataList.size + if(hasHeader) { 1 } else { 0 }
    }

    /**
     * Position 0 is the header type only when hasHeader is true; otherwise every row is a card.
     */
    override fun getItemViewType(position: Int): Int {
        return if(hasHeader && position == 0) { ListViewType.TYPE_HEADER.code } else { ListViewType.TYPE_ITEM.code }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The holder class chosen in onCreateViewHolder decides the branch here, not the position
        // itself.
        if(holder is HeaderViewHolder) {
            val chatText = holder.containerView.findViewById<TextView>(ViewIds.tv_report_chat)
            // A missing total leaves both header texts empty.
            val chatComment = total?.chat ?: ""
            chatText.text = chatComment

            val overallText = holder.containerView.findViewById<TextView>(ViewIds.tv_report_overall)
            val overallComment = total?.comment ?: ""
            // Each %profile in the comment is filled with the next profile value, highlighted as
            // HTML, before the text is turned into spans.
            val formattedOverallComment = formatTemplate("%profile", overallComment, total?.profile)
            overallText.text = HtmlUtils.toSpanned(formattedOverallComment)
        } else {
            val reportMainCardLayout = holder.containerView.findViewById<LinearLayout>(ViewIds.report_card_layout)
            // Shifted by one when row 0 is the header.
            bindCard(reportMainCardLayout, reportDataList[if(hasHeader) { position - 1 } else { position }])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The header layout is wrapped in HeaderViewHolder so that onBindViewHolder can tell it
        // apart with an is check; every other type gets a plain BaseViewHolder.
        return if (viewType == ListViewType.TYPE_HEADER.code) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_report_main_header, parent, false)
            HeaderViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_report_card_light, parent, false)
            BaseViewHolder(view)
        }
    }

    /**
     * Fills one possibly recycled card. A view may still show the previous card's charts, so every
     * chart area and the blood legend are hidden first, and only the chosen draw function shows
     * its own area again.
     */
    private fun bindCard(itemView: View, data: ReportMainData) {
        itemView.visibility = View.VISIBLE

        val reportCardImg = itemView.findViewById<ImageView>(R.id.report_card_title_img)
        reportCardImg.setBackgroundResource(data.reportCardTitleImg)

        val reportCardTitle = itemView.findViewById<TextView>(R.id.report_card_title)
        reportCardTitle.setText(data.reportCardTitle)

        // The cast requires the card root to be a LinearLayout; the blood branch passes this root
        // so that its chart and legend are found anywhere in the card.
        val reportMainCardLayout = itemView as LinearLayout

        reportMainCardLayout.findViewById<LinearLayout>(R.id.report_blood_chart_legend_layout).visibility = View.GONE

        // Result types 1, 2 and 3 pick the blue, yellow and red background and sign; a null or any
        // other type hides the bottom layout.
        when(data.reportData?.type) {
            2 -> {
                itemView.findViewById<LinearLayout>(R.id.report_bottom_layout).setBackgroundResource(R.drawable.report_card_bg_yellow)
                itemView.findViewById<ImageView>(R.id.report_card_sign_img).setBackgroundResource(R.drawable.report_sign_img_yellow)
            }
            3 -> {
                itemView.findViewById<LinearLayout>(R.id.report_bottom_layout).setBackgroundResource(R.drawable.report_card_bg_red)
                itemView.findViewById<ImageView>(R.id.report_card_sign_img).setBackgroundResource(R.drawable.report_sign_img_red)
            }
            1 -> {
                itemView.findViewById<LinearLayout>(R.id.report_bottom_layout).setBackgroundResource(R.drawable.report_card_bg_blue)
                itemView.findViewById<ImageView>(R.id.report_card_sign_img).setBackgroundResource(R.drawable.report_sign_img_blue)
            }
            else -> {
                itemView.findViewById<LinearLayout>(R.id.report_bottom_layout).visibility = View.GONE
            }
        }

        val reportCardComment = itemView.findViewById<TextView>(R.id.report_card_comment)
        val comment = data.reportData?.comment ?: ""
        // %count in the comment is filled from count, and %count in the feedback below is filled
        // from fcount; with a null list the raw text is shown.
        val formattedComment = formatTemplate("%count", comment, data.reportData?.count)
        reportCardComment.text = HtmlUtils.toSpanned(formattedComment)

        val reportCardFeedback = itemView.findViewById<TextView>(R.id.report_card_feedback)
        val feedback = data.reportData?.feedback ?: ""
        val formattedFeedback = formatTemplate("%count", feedback, data.reportData?.fcount)
        reportCardFeedback.text = HtmlUtils.toSpanned(formattedFeedback)

        val reportCardBarChartLayout = itemView.findViewById<LinearLayout>(R.id.report_card_bar_chart_layout)
        val reportCardWeightLineChartLayout = itemView.findViewById<LinearLayout>(R.id.report_card_weight_line_chart_layout)
        val reportCardPieChartLayout = itemView.findViewById<LinearLayout>(R.id.report_card_pie_chart_layout)
        val reportCardBloodLineChartLayout = itemView.findViewById<LinearLayout>(R.id.report_card_blood_line_chart_layout)
        val reportCardWeightLineChartLayout2 = itemView.findViewById<LinearLayout>(R.id.report_card_weight_line_chart_layout)
        reportCardBarChartLayout.visibility = View.GONE
        reportCardWeightLineChartLayout.visibility = View.GONE
        reportCardPieChartLayout.visibility = View.GONE
        reportCardBloodLineChartLayout.visibility = View.GONE
        reportCardWeightLineChartLayout2.visibility = View.GONE

        // Each report type draws at most one chart; types not listed leave every chart area
        // hidden.
        when(data.reportIndex) {
            ReportType.EXERCISE -> {
                // The !! throws when the card has no reportData, so every charted type requires
                // it.
                drawBarChart(
                    reportCardBarChartLayout,
                    data.reportData!!.value,
                    data.day
                )
            }
            ReportType.LIFESTYLE_WEIGHT -> {
                drawWeightChart(
                    reportCardWeightLineChartLayout,
                    data.reportData!!.value,
                    data.day
                )
            }
            ReportType.DIET -> {
                val reportCardCarboChartLayout = itemView.findViewById<LinearLayout>(R.id.layout_report_meal_chart_carbo)
                val reportCardProteChartLayout = itemView.findViewById<LinearLayout>(R.id.layout_report_meal_chart_prote)
                val reportCardFatChartLayout = itemView.findViewById<LinearLayout>(R.id.layout_report_meal_chart_fat)

                // The macro values are read by position (0 carbohydrate, 1 protein, 2 fat), so
                // value needs at least three items; their sum is the denominator for every pie.
                val totalValue = data.reportData!!.value.sum()

                // With a zero total the pie area stays hidden, although the three pies are still
                // filled below.
                if (totalValue > 0) {
                    reportCardPieChartLayout.visibility = View.VISIBLE
                } else {
                    reportCardPieChartLayout.visibility = View.GONE
                }

                drawMealChart(
                    reportCardCarboChartLayout,
                    context.getString(R.string.report_detail_meal_carbo),
                    "#f48a70",
                    "#f3f3f3", "#ff5757",
                    data.reportData.value[0],
                    totalValue
                )
                drawMealChart(
                    reportCardProteChartLayout,
                    context.getString(R.string.report_detail_meal_prote),
                    "#d1f4ff",
                    "#f3f3f3",
                    "#2e97f9",
                    data.reportData.value[1],
                    totalValue
                )
                drawMealChart(
                    reportCardFatChartLayout,
                    context.getString(R.string.report_detail_meal_fat),
                    "#fff6ca",
                    "#f3f3f3",
                    "#fbd725",
                    data.reportData.value[2],
                    totalValue
                )
            }
            ReportType.LIFESTYLE_BLOOD_SUGAR -> {
                // Blood sugar passes value as the red after-meal series and value2 as the blue
                // before-meal series.
                drawBloodChart(
                    reportMainCardLayout,
                    data.reportData!!.value,
                    data.reportData.value2,
                    data.reportData.standard,
                    data.day,
                    context.getString(R.string.report_blood_sugar_after_meal),
                    context.getString(R.string.report_blood_sugar_before_meal)
                )
            }
            ReportType.LIFESTYLE_BLOOD_PRESSURE -> {
                // Blood pressure swaps the lists: value2 becomes the red contraction series and
                // value becomes the blue relaxation series.
                drawBloodChart(
                    reportMainCardLayout,
                    data.reportData!!.value2,
                    data.reportData.value,
                    data.reportData.standard,
                    data.day,
                    context.getString(R.string.report_blood_pressure_contract),
                    context.getString(R.string.report_blood_pressure_relax)
                )
            }
            else -> {

            }
        }
    }

    /**
     * Plots one weight point per day with a non-zero value; a zero counts as no measurement and
     * takes no x slot. Kept points get consecutive x from 0, so DayListFormatter can index the
     * labels directly. For example, values [70, 0, 71] give points at x 0 and 1, labelled with the
     * first and third day.
     */
    private fun drawWeightChart(
        chartLayout: LinearLayout,
        values: List<Float>,
        dayList: List<String>
    ) {
        val chart = chartLayout.findViewById<LineChart>(R.id.report_weight_chart)

        val labelValues = ArrayList<String>()
        val entries = ArrayList<Entry>()

        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val chartSdf = SimpleDateFormat("M/dd", Locale.getDefault())

        var x = 0
        // values must be at least as long as dayList, and a day not in yyyy-MM-dd form makes parse
        // throw, which nothing here catches.
        for(index in dayList.indices) {
            if(values[index] != 0f) {
                labelValues.add(chartSdf.format(sdf.parse(dayList[index])))
                entries.add(Entry(x.toFloat(), values[index]))
                x++
            }
        }

        // Without any non-zero weight the area stays hidden and the chart is left untouched.
        if(entries.size > 0) {
            chartLayout.visibility = View.VISIBLE

            val lineDataSet = LineDataSet(entries, "weight").apply {
                lineWidth = 0.5f
                color = ContextCompat.getColor(chart.context, R.color.orange)
                setCircleColor(ContextCompat.getColor(chart.context, R.color.orange))
                circleRadius = 4f
                setDrawCircleHole(false)
                valueTextColor = ContextCompat.getColor(chart.context, R.color.black)
                valueTypeface = Typeface.DEFAULT_BOLD
                valueTextSize = 10f
                fillDrawable = ContextCompat.getDrawable(chart.context, R.drawable.weight_chart_bg)
                setDrawFilled(true)
            }

            // Each point is labelled by WeightFormatter, so 71.5 shows as 71.5kg.
            lineDataSet.valueFormatter = WeightFormatter

            chart.data = LineData(lineDataSet)

            chart.legend.isEnabled = false
            chart.description.isEnabled = false

            chart.setDrawGridBackground(false)
            chart.setDrawBorders(false)
            chart.setTouchEnabled(false)

            chart.axisLeft.setDrawAxisLine(false)
            chart.axisLeft.setDrawGridLines(false)
            chart.axisLeft.setDrawLimitLinesBehindData(false)

            chart.axisRight.setDrawAxisLine(false)
            chart.axisRight.setDrawGridLines(false)
            chart.axisRight.setDrawLimitLinesBehindData(false)

            chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
            chart.xAxis.granularity = 1f
            chart.xAxis.gridColor = ContextCompat.getColor(chart.context, R.color.color_efefef)
            chart.xAxis.textColor = ContextCompat.getColor(chart.context, R.color.color_797979)
            chart.xAxis.setCenterAxisLabels(false)

            // A single point gets three forced labels with ZeroDayFormatter, which prints the date
            // only at x 0 and leaves the other two blank.
            if(labelValues.size == 1) {
                chart.xAxis.setLabelCount(3, true)
                chart.xAxis.valueFormatter = ZeroDayFormatter(labelValues)
            } else {
                // Forcing one label per point keeps each date under its own point.
                chart.xAxis.setLabelCount(labelValues.size, true)
                chart.xAxis.valueFormatter = DayListFormatter(labelValues)
            }

            chart.invalidate()
            chart.animateXY(3000, 3000)
        } else {
            chartLayout.visibility = View.GONE
        }
    }

    /**
     * Plots one bar per day, zeros included, at x equal to the day's index, against a fixed 0 to
     * 100 percent axis. value must be at least as long as day. If day is empty no data is set, and
     * the area keeps the hidden state bindCard gave it.
     */
    fun drawBarChart(
        reportBarChartLayout: LinearLayout,
        value: List<Float>,
        day: List<String>
    ) {
        val chart = reportBarChartLayout.findViewById<BarChart>(R.id.report_bar_chart)

        val labelValues = ArrayList<String>()
        val entries = ArrayList<BarEntry>()
        val labels = ArrayList<String>()

        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val chartSdf = SimpleDateFormat("M/dd", Locale.getDefault())

        var x = 0
        for(index in day.indices) {
            val label = chartSdf.format(sdf.parse(day[index]))
            entries.add(BarEntry(x.toFloat(), value[index]))
            labels.add(label)
            x++
        }

        if(entries.size > 0) {
            reportBarChartLayout.visibility = View.VISIBLE

            chart.setTouchEnabled(false)
            chart.description.isEnabled = false
            chart.legend.isEnabled = false

            val axisLeft = chart.axisLeft
            // The fixed range with six forced labels gives ticks at 0, 20, 40, 60, 80 and 100.
            axisLeft.axisMaximum = 100f
            axisLeft.axisMinimum = 0f
            chart.axisLeft.setLabelCount(6, true)
            axisLeft.axisLineColor = Color.parseColor("#efefef")
            axisLeft.gridColor = Color.parseColor("#efefef")
            axisLeft.textColor = Color.parseColor("#797979")
            axisLeft.valueFormatter = IndexAxisValueFormatter(labelValues)
            // This replaces the formatter set just above, so the left axis shows
            // PercentFormatter's text, such as 40%.
            chart.axisLeft.valueFormatter = PercentFormatter

            val axisRight = chart.axisRight
            axisRight.gridColor = Color.parseColor("#efefef")
            chart.axisRight.setDrawGridLines(false)
            chart.axisRight.setDrawAxisLine(false)
            axisRight.axisLineColor = Color.parseColor("#efefef")

            val xAxis = chart.xAxis
            xAxis.textSize = 10f
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            // Bars sit at whole x values, so IndexAxisValueFormatter maps each x to the matching
            // M/dd label.
            xAxis.valueFormatter = IndexAxisValueFormatter(labels)
            xAxis.gridColor = Color.parseColor("#efefef")
            xAxis.textColor = Color.parseColor("#797979")
            xAxis.axisLineColor = Color.parseColor("#efefef")

            val set = BarDataSet(entries, null)
            set.setDrawValues(false)
            set.color = Color.parseColor("#f48a70")

            val data = BarData(set)
            // Bar width is in x units, so each bar fills 0.3 of the one-unit gap between days.
            data.barWidth = 0.3f
            chart.data = data
        }

        chart.invalidate()
        chart.animateXY(3000, 3000)
    }

    /**
     * Plots up to two series over the days where either series is non-zero. The y range is built
     * around the two standard values, and only those values are printed on the left axis. values,
     * values2 and dayList are read at the same indexes, and standard needs at least two items.
     */
    private fun drawBloodChart(
        chartLayout: LinearLayout,
        values: List<Float>,
        values2: List<Float>,
        standard: List<Int>,
        dayList: List<String>,
        label: String,
        label2: String
    ) {
        val chart = chartLayout.findViewById<LineChart>(R.id.report_blood_chart)

        val labelValues = ArrayList<String>()
        val entries = ArrayList<Entry>()
        val entries2 = ArrayList<Entry>()

        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val chartSdf = SimpleDateFormat("M/dd", Locale.getDefault())

        // The range starts from the standard pair, with standard[0] as top and standard[1] as
        // bottom, and widens only when a reading falls outside it. For example, standard [140, 70]
        // with readings 65 and 150 gives an axis from 65 to 150.
        var maxValue = standard[0].toFloat()
        var minValue = standard[1].toFloat()

        // x is advanced before the entries are added, so the first day sits at x = 1
        var x = 0
        for(index in dayList.indices) {
            // A day gets a label and an x slot when either reading is non-zero; a zero reading
            // adds no point, so one series can skip a slot that the other uses.
            if(values[index] != 0f || values2[index] != 0f) {
                labelValues.add(chartSdf.format(sdf.parse(dayList[index])))
                x++
            }

            if(values[index] != 0f) {
                entries.add(Entry(x.toFloat(), values[index]))

                if(values[index] > maxValue) {
                    maxValue = values[index]
                } else if(values[index] < minValue) {
                    minValue = values[index]
                }
            }

            if(values2[index] != 0f) {
                entries2.add(Entry(x.toFloat(), values2[index]))

                if(values2[index] > maxValue) {
                    maxValue = values2[index]
                } else if(values2[index] < minValue) {
                    minValue = values2[index]
                }
            }
        }

        // The area is looked up inside the card passed as chartLayout; with no points at all it is
        // hidden and everything below is skipped.
        val reportCardBloodLineChartLayout = chartLayout.findViewById<LinearLayout>(R.id.report_card_blood_line_chart_layout)
        if(entries.size > 0 || entries2.size > 0) {
            reportCardBloodLineChartLayout.visibility = View.VISIBLE
        } else {
            reportCardBloodLineChartLayout.visibility = View.GONE
            return
        }

        val lineData = LineData()

        // The second list is added first and drawn in blue, and the first list is drawn in red;
        // the custom legend below uses the same pairing.
        if(entries2.size > 0) {
            val lineDataSet = LineDataSet(entries2, label2).apply {
                lineWidth = 0.5f
                color = ContextCompat.getColor(chart.context, R.color.color_2e97f9)
                setCircleColor(ContextCompat.getColor(chart.context, R.color.color_2e97f9))
                circleRadius = 4f
                setDrawCircleHole(false)
                // A value text size of 0 keeps the numbers off the points.
                valueTextSize = 0f
                fillDrawable = ContextCompat.getDrawable(chart.context, R.drawable.blood_chart_bg1)
                setDrawFilled(true)
            }

            lineData.addDataSet(lineDataSet)
        }

        if(entries.size > 0) {
            val lineDataSet2 = LineDataSet(entries, label).apply {
                lineWidth = 0.5f
                color = ContextCompat.getColor(chart.context, R.color.color_ff5757)
                setCircleColor(ContextCompat.getColor(chart.context, R.color.color_ff5757))
                circleRadius = 4f
                setDrawCircleHole(false)
                valueTextSize = 0f
                fillDrawable = ContextCompat.getDrawable(chart.context, R.drawable.blood_chart_bg2)
                setDrawFilled(true)
            }

            lineData.addDataSet(lineDataSet2)
        }

        chart.data = lineData

        chart.legend.isEnabled = false

        // The library legend is off. This custom legend, which bindCard hides for other cards,
        // names the blue series first and the red series second.
        val legendLayout = chartLayout.findViewById<LinearLayout>(R.id.report_blood_chart_legend_layout)
        legendLayout.visibility = View.VISIBLE

        val legendLabel1 = chartLayout.findViewById<TextView>(R.id.report_blood_chart_legend1)
        legendLabel1.text = label2

        val legendLabel2 = chartLayout.findViewById<TextView>(R.id.report_blood_chart_legend2)
        legendLabel2.text = label

        chart.description.isEnabled = false

        chart.setDrawGridBackground(false)
        chart.setDrawBorders(false)
        chart.setTouchEnabled(false)

        chart.axisLeft.setDrawAxisLine(false)
        chart.axisLeft.setDrawLimitLinesBehindData(false)
        // Asks for about one label per 10 units: a range from 65 to 150 gives 85 / 10 = 8 labels,
        // and integer division turns a range under 10 into 0.
        chart.axisLeft.setLabelCount((maxValue.toInt() - minValue.toInt()) / 10)
        // The custom renderer makes every left label invisible except those equal to a standard
        // value, so only the two thresholds are printed.
        chart.setRendererLeftYAxis(
            ThresholdAxisRenderer(
                chart.viewPortHandler,
                chart.axisLeft,
                chart.getTransformer(YAxis.AxisDependency.LEFT),
                standard[0],
                standard[1]
            )
        )

        val axisLeft: YAxis = chart.axisLeft
        axisLeft.axisMaximum = maxValue
        axisLeft.axisMinimum = minValue

        // Each standard also gets a thin translucent line across the chart: blue for standard[0]
        // and red for standard[1].
        val ll1 = LimitLine(standard[0].toFloat())
        ll1.lineWidth = 1f
        ll1.lineColor = ContextCompat.getColor(chart.context, R.color.color_2e97f9_opa30)
        chart.axisLeft.addLimitLine(ll1)

        val ll2 = LimitLine(standard[1].toFloat())
        ll2.lineWidth = 1f
        ll2.lineColor = ContextCompat.getColor(chart.context, R.color.color_ff5757_opa30)
        chart.axisLeft.setDrawLabels(true)
        chart.axisLeft.addLimitLine(ll2)

        chart.axisRight.setDrawAxisLine(false)
        chart.axisRight.setDrawGridLines(false)
        chart.axisRight.setDrawLimitLinesBehindData(false)

        chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        chart.xAxis.granularity = 1f
        chart.xAxis.gridColor = ContextCompat.getColor(chart.context, R.color.color_efefef)
        chart.xAxis.textColor = ContextCompat.getColor(chart.context, R.color.color_797979)
        chart.xAxis.setCenterAxisLabels(false)

        // Because points here start at x 1, SingleDayFormatter shows its label only at x 1 and
        // DayIndexFormatter reads labels[x - 1].
        if(labelValues.size == 1) {
            chart.xAxis.setLabelCount(3, true)
            chart.xAxis.valueFormatter = SingleDayFormatter(labelValues)
        } else {
            chart.xAxis.setLabelCount(labelValues.size, true)
            chart.xAxis.valueFormatter = DayIndexFormatter(labelValues)
        }

        chart.invalidate()
        chart.animateXY(3000, 3000)
    }

    // Y axis renderer that only shows the labels equal to one of the two standard values.
    class ThresholdAxisRenderer(
        viewPortHandler: ViewPortHandler,
        yAxis: YAxis,
        trans: Transformer,
        private val standardMin: Int,
        private val standardMax: Int
    ) : YAxisRenderer(viewPortHandler, yAxis, trans) {
        /**
         * Follows the base renderer's label loop, but draws unwanted labels with a fully
         * transparent paint instead of skipping them. positions holds x,y pairs, so the y of label
         * i is at i * 2 + 1.
         */
        override fun drawYLabels(
            c: Canvas,
            fixedPosition: Float,
            positions: FloatArray,
            offset: Float
        ) {
            val from = if (!mYAxis.isDrawBottomYLabelEntryEnabled) 1 else 0
            val to =
                if (mYAxis.isDrawTopYLabelEntryEnabled) mYAxis.mEntryCount else mYAxis.mEntryCount - 1
            for (i in from until to) {
                val text = mYAxis.getFormattedLabel(i)

                // The formatted label is parsed and truncated before the comparison, so 139.6
                // counts as 139; a label that is not a plain number makes toFloat throw.
                if(text.toFloat().toInt() == standardMin || text.toFloat().toInt() == standardMax) {
                    // The paint is shared across labels, so its colour is set again for every
                    // label instead of carrying over from the one before.
                    mAxisLabelPaint.color = Color.rgb(121, 121, 121)
                } else {
                    mAxisLabelPaint.color = Color.argb(0, 0, 0, 0)
                }

                c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset, mAxisLabelPaint)
            }
        }
    }

    /**
     * Draws one macro pie with two slices: this value in color1 and the rest of the total in
     * color2, with the value text in color3.
     */
    private fun drawMealChart(
        chartLayout: LinearLayout,
        title: String,
        color1: String,
        color2: String,
        color3: String,
        value: Float,
        totalValue: Float
    ) {
        val chart = chartLayout.findViewById<PieChart>(R.id.report_meal_chart)

        val category = chartLayout.findViewById<TextView>(R.id.report_meal_chart_category)
        category.text = title

        val reportMealChartValue = chartLayout.findViewById<TextView>(R.id.report_meal_chart_value)
        // One decimal place, formatted with the default locale.
        reportMealChartValue.text = String.format("%.1f", value)
        chartLayout.findViewById<TextView>(R.id.report_meal_chart_value).setTextColor(Color.parseColor(color3))

        // Share of the total as a truncated percent: 30 of 120 gives 25, and a zero total gives 0
        // instead of a division by zero.
        chartLayout.findViewById<TextView>(R.id.report_meal_chart_total_value).text =
            if(totalValue == 0f) {
                ("0")
            } else {
                ((value / totalValue * 100).toInt().toString())
            }

        // With a zero total the remainder is 1, so the pie still has a positive sum and is drawn
        // fully in color2 when value is 0.
        val remainValue = if(totalValue == 0f) {
            1f
        } else {
            totalValue - value
        }

        val entries = java.util.ArrayList<PieEntry>()
        entries.add(PieEntry(value))
        entries.add(PieEntry(remainValue))

        val dataSet = PieDataSet(entries, "")
        dataSet.sliceSpace = 0f

        val colors: ArrayList<Int> = ArrayList()
        colors.add(Color.parseColor(color1))
        colors.add(Color.parseColor(color2))

        dataSet.setColors(colors)

        val data = PieData(dataSet)

        chart.data = data

        chart.setCenterTextRadiusPercent(0f)
        chart.isDrawHoleEnabled = false
        chart.legend.isEnabled = false
        chart.description.isEnabled = false
        chart.setTouchEnabled(false)

        chart.invalidate()
        chart.animateXY(3000, 3000)
    }

    // Replaces each match of pat with the highlighted values; on any failure (also without values) the template is returned unchanged.
    private fun formatTemplate(pat: String, template: String, data: List<String>?): String {
        // Each value is wrapped in bold orange font markup before it is placed in the text.
        val arr = data?.map {
            "<b><font color=\"#f48a70\">$it</font></b>"
        }
        // pat is read as a regular expression; %count and %profile contain no special characters,
        // so they match literally.
        val p = Pattern.compile(pat)
        return try {
            val m = p.matcher(template)
            // Every match becomes %s, and the values fill them in order: "walked %count days" with
            // ["3"] becomes "walked <b><font color="#f48a70">3</font></b> days". Extra values are
            // ignored, and any other % in the template is also read by String.format as a format
            // specifier.
            val newText = m.replaceAll("%s")
            String.format(newText, *arr!!.toTypedArray())
        } catch (e: Exception) {
            template
        }
    }

    /**
     * Input for one card. reportIndex selects the chart; the two Int fields are a string resource
     * and a drawable resource used for the title; day holds yyyy-MM-dd strings matched by index
     * with reportData's value lists.
     */
    data class ReportMainData(
        val reportIndex: ReportType,
        val reportCardTitle: Int,
        val reportCardTitleImg: Int,
        val reportData: ReportMainResponse.Report.ReportData?,
        val day: List<String>
    )
}
