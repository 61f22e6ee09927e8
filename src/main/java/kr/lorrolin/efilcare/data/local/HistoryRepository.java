/*
 * Keeps chat message records in a static list and answers queries by each record's category, which
 * callers pass as a report id. initHistory points that list at the entity's own chatHistory, so
 * appends and upload-flag updates land in the entity. addHistory appends a new record with a
 * generated id and the current timestamp, while createHistory builds the same record without
 * storing it. Queries filter by category and sort by creation time, ascending for full history and
 * descending where the newest entry is wanted. "N" in uploadCompleted marks a record that is not
 * yet uploaded.
 */
package kr.lorrolin.efilcare.data.local;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

import kr.lorrolin.efilcare.util.DateUtils;
import kr.lorrolin.efilcare.util.DeviceUtils;
import kr.lorrolin.efilcare.data.local.model.chat.HistoryModel;
import kr.lorrolin.efilcare.data.local.model.user.Entity;

/**
 * 채팅 Message history를 보관한다.
 */
public final class HistoryRepository implements HistoryModel {

    /**
     * The record list is static, so this instance and any caller of initHistory share one list.
     */
    public static final HistoryRepository INSTANCE = new HistoryRepository();
    /**
     * 채팅 메세지 기록을 가지고 있는다.
     */
    private static List<Entity.History> chatHistorys = new ArrayList<>();

    private HistoryRepository() {
    }

    @Override
    public void addHistory(int category, String questionId, Integer itemDone, Integer chatType, String content, String filePath, String fileType,
        String uploadCompleted, String fileId, String questionText, String answerText, String thumbFilePath, Integer reportId) {

        // A null content is stored as ""; other nulls are kept. The constructor order differs from
        // the parameter order: fileId and uploadCompleted are passed in different positions than
        // they are received.
        chatHistorys.add(
            new Entity.History(DeviceUtils.generateUuid(),
                DateUtils.getCurrentTimestamp(),
                category,
                questionId,
                itemDone,
                (content != null) ? content : "",
                chatType,
                filePath, fileType, fileId, questionText, answerText, thumbFilePath,
                uploadCompleted,reportId)
        );
    }

    @Override
    public Entity.History createHistory(int category, String questionId, Integer itemDone, Integer chatType, String content, String filePath, String fileType,
        String uploadCompleted, String fileId, String questionText, String answerText, String thumbFilePath, Integer reportId) {
        // Builds the same record as addHistory but does not store it; the caller decides where it
        // goes.
        return new Entity.History(DeviceUtils.generateUuid(),
            DateUtils.getCurrentTimestamp(),
            category,
            questionId,
            itemDone,
            (content != null) ? content : "",
            chatType,
            filePath, fileType, fileId, questionText, answerText, thumbFilePath,
            uploadCompleted,reportId);
    }

    @Override
    public List<Entity.History> getHistorys(int reportId) {
        /**
         * 시간순 정렬을 반환한다
         */
        return CollectionsKt.sortedWith(CollectionsKt.filter(chatHistorys,
                        itm -> itm.getCategory() != null && itm.getCategory() == reportId),
                new Comparator<Entity.History>() {
                    @Override
                    public final int compare(Entity.History t, Entity.History t2) {
                        // Ascending by createAt; Kotlin's compareValues places a null createAt
                        // before any non-null one.
                        return ComparisonsKt.compareValues(t.getCreateAt(),
                                t2.getCreateAt());
                    }
                });
    }

    @Override
    public Entity.History getImageUploadHistory(int reportId, int mediaType) {
        /**
         * 본 reportId, mediaType 중 업로드되지 않은 마지막 기록을 반환한다.
         */
        List<Entity.History> histories = CollectionsKt.sortedWith(CollectionsKt.filter(chatHistorys,
                        itm -> (itm.getCategory() != null && itm.getCategory() == reportId
                                && "N".equals(itm.getUploadCompleted())
                                && itm.getChatType() != null && itm.getChatType() == mediaType)),
                new Comparator<Entity.History>() {
                    @Override
                    public final int compare(Entity.History thisTime, Entity.History thatTime) {
                        // Arguments are swapped to sort newest first, so the first element is the
                        // latest pending upload of that media type.
                        return ComparisonsKt.compareValues(thatTime.getCreateAt(), thisTime.getCreateAt());
                    }
                });

        // Returns null when the report has no pending record of that type.
        if(histories.size() == 0) return null;

        return CollectionsKt.first(histories);
    }

    @Override
    public List<Entity.History> getUploadHistory(int reportId) {
        // Sorted oldest first before filtering, so pending uploads come back in creation order.
        List<Entity.History> histories = CollectionsKt.sortedWith(CollectionsKt.filter(chatHistorys,
                        itm -> itm.getCategory() != null && itm.getCategory() == reportId),
                new Comparator<Entity.History>() {
                    @Override
                    public final int compare(Entity.History t, Entity.History t2) {
                        return ComparisonsKt.compareValues(t.getCreateAt(),
                                t2.getCreateAt());
                    }
                });

        List<Entity.History> filterHistories = new ArrayList<>();
        for (Entity.History history : histories) {
            if("N".equals(history.getUploadCompleted())) {
                filterHistories.add(history);
            }
        }

        return filterHistories;
    }

    /**
     * The entity must supply a non-null list, since addHistory appends to it directly after this
     * call.
     */
    @Override
    public void initHistory(Entity entity) {
        /**
         * entity의 chatHistory 리스트를 사용한다.
         */
        chatHistorys = entity.getChatHistory();
    }

    @Override
    public String getLastInputDateTime(int category) {
        List<Entity.History> chatHistoryList = CollectionsKt.sortedWith(CollectionsKt.filter(chatHistorys,
                        itm -> itm.getCategory() != null && itm.getCategory() == category),
                (Comparator) new Comparator<Object>() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        // Newest first. The latest createAt is returned as text, or "" when the
                        // category has no records.
                        return ComparisonsKt.compareValues(((Entity.History) o2).getCreateAt(),
                                ((Entity.History) o1).getCreateAt());
                    }
                });

        if(!chatHistoryList.isEmpty()) {
            return String.valueOf(chatHistoryList.get(0).getCreateAt());
        }

        return "";
    }

    @Override
    public void setUploadHistory(String historyId, String uploadCompleted) {
        // Every record with a matching id is updated; when there is no match, nothing changes.
        List<Entity.History> histories = CollectionsKt.filter(chatHistorys, itm -> Objects.equals(itm.getHistoryId(), historyId));
        for (Entity.History history : histories) {
            history.setUploadCompleted(uploadCompleted);
        }
    }
}
