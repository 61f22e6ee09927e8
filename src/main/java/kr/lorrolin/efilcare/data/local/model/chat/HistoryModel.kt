/*
 * Declares history storage for reports, built on Entity.History records. initHistory takes an
 * Entity, and createHistory and addHistory take the same subject, report and form fields. The
 * lookups are keyed by an Int report code.
 */
package kr.lorrolin.efilcare.data.local.model.chat

import kr.lorrolin.efilcare.data.local.model.user.Entity

interface HistoryModel {
    fun getHistorys(reportCode: Int): List<Entity.History>
    fun initHistory(entity: Entity)

    /**
     * Takes the same parameters as addHistory but returns the built Entity.History. The last five
     * parameters default to null.
     */
    fun createHistory(type: Int, jSubjectID: String, jReportID: Int?, jReportNo: Int?,
                  jSubjectName: String, jReportCode: String, jReportVersion: String, department: String,
                  jFormId_v: String? = null, jFormId: String? = null, jHead: String? = null, jBody: String? = null, id: Int? = null): Entity.History

    fun addHistory(type: Int, jSubjectID: String, jReportID: Int?, jReportNo: Int?,
                   jSubjectName: String, jReportCode: String, jReportVersion: String, department: String,
                   jFormId_v: String? = null, jFormId: String? = null, jHead: String? = null, jBody: String? = null, id: Int? = null)

    fun getUploadHistory(reportCode: Int): List<Entity.History>
    /**
     * Takes the report code as a nullable String, unlike the Int codes the getters use.
     */
    fun setUploadHistory(reportCode: String?, reportVersion: String)

    fun getLastInputDateTime(reportCode: Int): String
    /**
     * The nullable return, unlike the list-returning getters, lets an implementation report that
     * no history matches both the code and the id.
     */
    fun getImageUploadHistory(reportCode: Int, id: Int): Entity.History?

}
