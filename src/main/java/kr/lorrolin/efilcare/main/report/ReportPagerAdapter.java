/*
 * Backs the report screen's pager with thirteen fragments that the caller creates and passes in.
 * getItem maps positions 0 through 12 to those instances in a fixed order, and any other position
 * falls back to the note fragment. The number of pages comes from a constructor argument rather
 * than from the fragments held, so the caller decides how many pages the pager shows. As a
 * FragmentPagerAdapter, it is asked for a page's fragment only when the fragment manager does not
 * already hold one for that position.
 */
package kr.lorrolin.efilcare.main.report;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import kr.lorrolin.efilcare.main.report.adapter.EmotionFragment;
import kr.lorrolin.efilcare.main.report.adapter2.SubReportFragment;
import kr.lorrolin.efilcare.main.report.bloodpressure.BloodPressureFragment;
import kr.lorrolin.efilcare.main.report.detail.BloodSugarReportFragment;
import kr.lorrolin.efilcare.main.report.detail3.EdemaReportFragment;
import kr.lorrolin.efilcare.main.report.detail4.ExerciseFragment;
import kr.lorrolin.efilcare.main.report.detail5.SubNoteFragment;
import kr.lorrolin.efilcare.main.report.detail6.ThermoFragment;
import kr.lorrolin.efilcare.main.report.meal.MealReportFragment;
import kr.lorrolin.efilcare.main.report.pain.SubPainFragment;
import kr.lorrolin.efilcare.main.report.sideeffect.SideEffectFragment;
import kr.lorrolin.efilcare.main.report.water.ReportWaterFragment;
import kr.lorrolin.efilcare.main.report.weight.SubWeightFragment;

public final class ReportPagerAdapter extends FragmentPagerAdapter {
    /**
     * Number of pages the pager requests. It is independent of the thirteen fragments below: with
     * pageCount 5, only positions 0 to 4 (report through pain) are ever asked for.
     */
    private final int pageCount;
    /**
     * Page instances are made by the caller and kept for the adapter's lifetime. getItem hands
     * back these same objects rather than building new ones.
     */
    private final SubReportFragment reportFragment;
    private final EmotionFragment emotionFragment;
    private final ExerciseFragment exerciseFragment;
    private final MealReportFragment mealFragment;
    private final SubPainFragment painFragment;
    private final SideEffectFragment sideEffectFragment;
    private final EdemaReportFragment edemaFragment;
    private final BloodSugarReportFragment bloodSugarFragment;
    private final BloodPressureFragment bloodPressureFragment;
    private final ThermoFragment thermoFragment;
    private final SubWeightFragment weightFragment;
    private final ReportWaterFragment waterFragment;
    private final SubNoteFragment noteFragment;

    @Override
    public int getCount() {
        return this.pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // The case order fixes which page each index shows. Calling getItem twice with one
        // position returns the same stored fragment.
        switch(position) {
            case 0:
                fragment = this.reportFragment;
                break;
            case 1:
                fragment = this.emotionFragment;
                break;
            case 2:
                fragment = this.exerciseFragment;
                break;
            case 3:
                fragment = this.mealFragment;
                break;
            case 4:
                fragment = this.painFragment;
                break;
            case 5:
                fragment = this.sideEffectFragment;
                break;
            case 6:
                fragment = this.edemaFragment;
                break;
            case 7:
                fragment = this.bloodSugarFragment;
                break;
            case 8:
                fragment = this.bloodPressureFragment;
                break;
            case 9:
                fragment = this.thermoFragment;
                break;
            case 10:
                fragment = this.weightFragment;
                break;
            case 11:
                fragment = this.waterFragment;
                break;
            case 12:
                fragment = this.noteFragment;
                break;
            // Positions outside 0 to 12, including negative ones, land here. For example, position
            // 13 would also show the note page.
            default:
                fragment = this.noteFragment;
        }

        return fragment;
    }

    /**
     * The parameter order follows the page order in getItem, from subReportFragment at 0 to
     * subNoteFragment at 12. The fragment manager goes to the superclass, which adds and attaches
     * the page fragments through it.
     */
    public ReportPagerAdapter(FragmentManager fragmentManager, int pageCount, SubReportFragment subReportFragment, EmotionFragment subEmotionFragment, ExerciseFragment subExerciseFragment, MealReportFragment subMealFragment, SubPainFragment subPainFragment, SideEffectFragment subSideeffectFragment, EdemaReportFragment subEdemaFragment, BloodSugarReportFragment subBloodSugarFragment, BloodPressureFragment subBloodPressureFragment, ThermoFragment subThermoFragment, SubWeightFragment subWeightFragment, ReportWaterFragment subWaterFragment, SubNoteFragment subNoteFragment) {
        super(fragmentManager);
        this.pageCount = pageCount;
        this.reportFragment = subReportFragment;
        this.emotionFragment = subEmotionFragment;
        this.exerciseFragment = subExerciseFragment;
        this.mealFragment = subMealFragment;
        this.painFragment = subPainFragment;
        this.sideEffectFragment = subSideeffectFragment;
        this.edemaFragment = subEdemaFragment;
        this.bloodSugarFragment = subBloodSugarFragment;
        this.bloodPressureFragment = subBloodPressureFragment;
        this.thermoFragment = subThermoFragment;
        this.weightFragment = subWeightFragment;
        this.waterFragment = subWaterFragment;
        this.noteFragment = subNoteFragment;
    }
}
