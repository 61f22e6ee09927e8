/*
 * Holds one Entity for the current chat session in a shared instance and answers lookups over its
 * question, item and answer lists. initQuestion is meant to run first: it stores the entity and
 * replaces null lists with empty mutable ones, so later methods can read and change those lists.
 * Until an entity is stored, the getters return null, an empty list, false or an empty Question.
 * Navigation runs through the entity's entry point: setFirstQuestion and setNextQuestion write it,
 * getNextQuestion reads it back, and setNextQuestion may also record the question being left as
 * prevId.
 */
package kr.lorrolin.efilcare.data.local;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import kr.lorrolin.efilcare.constant.PostStatus;
import kr.lorrolin.efilcare.data.local.model.chat.RecordChatModel;
import kr.lorrolin.efilcare.data.local.model.user.Entity;

/**
 *
 * 채팅 문항, 항목, 응답 정보를 보관하는 저장소
 *
 */
public class ChatRepository implements RecordChatModel {

    /**
     * Shared instance used as the session store; every method reaches the single entity field
     * through getEntity, so there is one session at a time.
     */
    public static final ChatRepository INSTANCE = new ChatRepository();

    /**
     * Null until setEntity or initQuestion runs; every reader treats null as nothing loaded.
     */
    private Entity entity = null;

    protected ChatRepository() {
    }

    @Override
    public List<Entity.Answer> getAnswer(String questionKey) {
        List<Entity.Answer> answers = null;
        Entity entity = getEntity();
        if(entity != null) {
            if( entity.getAnswers() != null){
                // Question keys are compared ignoring case. The result is a new list, empty when
                // nothing matches, and null when there is no entity or no answer list.
                answers = CollectionsKt.toList(
                        CollectionsKt.filter(entity.getAnswers(),
                                itm -> StringsKt.equals(itm.getQuestionkey(), questionKey, true)));
            }
        }

        return answers;
    }

    @Override
    public List<Entity.Item> getAnsweredItems(String questionKey) {
        List<Entity.Item> answeredItems = new ArrayList<>();

        Entity entity = getEntity();
        if(entity != null) {
            if( entity.getItems() != null) {
                // Unlike getAnswer, items are matched to the key case-sensitively. Each item is
                // then checked against every answer's itemkey, and the result holds at most one
                // item, the first in list order that has an answer: with items A, B, C where only
                // B and C are answered, the result is [B].
                List<Entity.Item>  items = CollectionsKt.filter(entity.getItems(),
                        itm -> Objects.equals(itm.getQuestionkey(), questionKey));
                for (Entity.Item item : items) {
                    Entity entity1 = getEntity();
                    if(entity1 != null) {
                        if( entity1.getAnswers() != null) {
                            for (Entity.Answer answer : entity1.getAnswers()) {
                                if (Objects.equals(answer.getItemkey(), item.getId())) {
                                    answeredItems.add(item);
                                    // 응답된 첫 항목을 찾으면 바로 반환한다.
                                    return answeredItems;
                                }
                            }
                        }
                    }
                }
            }
        }
        return answeredItems;
    }

    @Override
    public Integer getCurruntReportKey() {

        Entity entity = getEntity();
        if(entity != null) {
            return entity.getReportkey();
        }

        return null;
    }

    @Override
    public Entity getEntity() {
        return entity;
    }

    @Override
    public Entity.Question getFirstQuestion() {
        Entity entity = getEntity();
        if(entity != null) {
            if( entity.getQuestions() != null) {
                for (Entity.Question question : entity.getQuestions()) {
                    // Only a question whose point is exactly "F" counts. If the list exists but
                    // holds no such question, this throws NoSuchElementException instead of
                    // returning null.
                    if ("F".equals(question.getPoint())) {
                        return question;
                    }
                }
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
        }

        return null;
    }

    @Override
    public Entity.Item getItem(String itemId) {
        Entity entity = getEntity();
        if(entity != null) {
            if( entity.getItems() != null) {
                // The id is compared ignoring case and the first match is returned; when nothing
                // matches, get(0) on the empty filtered list throws IndexOutOfBoundsException.
                return CollectionsKt.filter(entity.getItems(),
                        itm -> StringsKt.equals(itm.getId(), itemId, true)).get(0);
            }
        }
        return null;
    }

    @Override
    public List<Entity.Item> getItemsFromQuestionId(String questionId) {
        Entity entity = getEntity();
        if(entity != null) {
            if(entity.getItems() != null) {
                // Exact, case-sensitive question key match; the result is a new list, or null when
                // there is no entity or item list.
                List<Entity.Item> items = CollectionsKt.toList(CollectionsKt.filter(entity.getItems(),
                        itm -> Objects.equals(itm.getQuestionkey(), questionId)));

                return items;
            }
        }
        return null;
    }

    @Override
    public Entity.Question getNextQuestion() {
        /**
         * 현재 entryPoint에 해당하는 문항을 찾는다
         */
        Entity.Question nextQuestion = null;

        Entity entity = getEntity();
        if(entity != null) {
            if(entity.getQuestions() != null) {
                // Finds the question whose id equals the stored entry point, ignoring case. A
                // missing entity, list or match yields an empty Question, so callers never receive
                // null.
                nextQuestion = CollectionsKt.firstOrNull(entity.getQuestions(),
                        itm -> StringsKt.equals(itm.getId(), getEntity() != null ? getEntity().getEntryPoint() : null, true));
            }
        }
        if(nextQuestion == null) {
            nextQuestion = new Entity.Question();
        }
        return nextQuestion;
    }

    @Override
    public Entity.Question getPrevQuestion(String questionId) {
        Entity.Question prevQuestion = null;

        Entity entity = getEntity();
        if(entity != null) {
            if(entity.getQuestions() != null) {
                // Looks the question up by the given id, ignoring case, just as getQuestion does;
                // the stored prevId is not consulted here.
                prevQuestion = CollectionsKt.firstOrNull(entity.getQuestions(), itm -> StringsKt.equals(itm.getId(), questionId, true));
            }
        }
        if(prevQuestion == null) {
            prevQuestion = new Entity.Question();
        }
        return prevQuestion;
    }

    @Override
    public Entity.Question getQuestion(String questionId) {
        Entity.Question question = null;

        Entity entity = getEntity();
        if(entity != null) {
            if(entity.getQuestions() != null) {
                question = CollectionsKt.firstOrNull(entity.getQuestions(), itm -> StringsKt.equals(itm.getId(), questionId, true));
            }
        }

        /**
         * 찾지 못하는 경우 빈 문항을 반환한다.
         */
        if(question == null) {
            question = new Entity.Question();
        }
        return question;
    }

    @Override
    public void initQuestion(Entity entity) {
        // The argument must be non-null, because the following lines dereference it through
        // getEntity.
        setEntity(entity);
        // Started is true for any status other than the REGISTERED label. Finished is reset to
        // false on every load.
        getEntity().setStarted(!Objects.equals(entity.getStatus(), PostStatus.REGISTERED.getLabel()));
        getEntity().setFinished(false);
        // Null lists become empty mutable lists so that setAnswer, resetAnswerAll and similar
        // calls can add, remove and clear without null checks failing silently.
        if (getEntity().getQuestions() == null) {
            getEntity().setQuestions(new ArrayList<>());
        }
        if (getEntity().getItems() == null) {
            getEntity().setItems(new ArrayList<>());
        }
        if (getEntity().getAnswers() == null) {
            getEntity().setAnswers(new ArrayList<>());
        }
    }

    @Override
    public boolean isItemkeyExistInAnswered(String itemKey) {
        Entity entity = getEntity();

        if (entity != null) {
            if (entity.getAnswers() != null) {
                for (Entity.Answer answer :entity.getAnswers()) {
                    // Item keys are compared exactly, with no case folding.
                    if(Objects.equals(itemKey, answer.getItemkey())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void resetAnswerAll() {
        Entity entity = getEntity();
        if(entity != null) {
            List<Entity.Answer> answers = entity.getAnswers();
            // Clears the entity's own list in place, so anyone holding that list sees it emptied.
            if(answers != null) {
                /**
                 * 현재까지 저장된 답변정보를 모두 삭제한다.
                 */
                answers.clear();
            }
        }
    }

    @Override
    public void setAnswer(String questionKey, List<Entity.Answer> list) {
        /**
         * 기존 answers에 이미 저장되어있는 같은 문항의
         * 응답정보는 일단 삭제한다.
         */
        if(getEntity() != null && getEntity().getAnswers() != null) {
            // Removes every stored answer whose question key matches, ignoring case, the key of
            // any answer in the new list; the questionKey parameter is not consulted. For example,
            // stored answers for Q1 and Q2 plus a new list for q1 leave only Q2 before the new
            // answers are appended. The iterator's remove is needed to delete during the walk.
            Iterator<Entity.Answer> iterator = getEntity().getAnswers().iterator();

            while (iterator.hasNext()) {
                Entity.Answer answer1 = iterator.next();
                for (Entity.Answer answer2 : list) {
                    if (StringsKt.equals(answer1.getQuestionkey(), answer2.getQuestionkey(), true)) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }

        /**
         * 새로 넣어준다.
         */
        for (Entity.Answer answer : list) {
            // New answers are appended at the end in their given order; an empty list only
            // performs the removal step above.
            Entity entity = getEntity();
            if(entity != null) {
                List<Entity.Answer> answers = entity.getAnswers();
                if(answers != null) {
                    answers.add(answer);
                }
            }
        }
    }

    @Override
    public void setCurruntReportKey(Integer reportKey) {
        Entity entity = getEntity();
        if(entity != null) {
            entity.setReportkey(reportKey);
        }
    }

    @Override
    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    @Override
    public void setFirstQuestion() {
        Entity entity = getEntity();
        if(entity != null) {
            String keyId = null;
            if(entity.getQuestions() != null) {
                // Takes the first question regardless of its point. An empty list makes get(0)
                // throw, and a null list leaves the entry point null.
                Entity.Question question = entity.getQuestions().get(0);
                keyId = (question != null) ? question.getId() : null;
            }
            entity.setEntryPoint(keyId);
        }
    }

    @Override
    public void setIsFinished(boolean isFinished) {
        Entity entity = getEntity();
        if(entity != null) {
            entity.setFinished(isFinished);
        }
    }

    @Override
    public void setNextQuestion(Entity.Question question, String nextQuestionId, boolean isImageOrMic) {

        // The entry point is updated first, even for image or mic steps, so getNextQuestion
        // follows nextQuestionId in every case.
        if(getEntity() != null) getEntity().setEntryPoint(nextQuestionId);

        /**
         * isImageOrMic인 경우 prevId를 갱신하지 않는다.
         */
        if(isImageOrMic) return;

        /**
         * entryPoint가 "$$"인 경우는 무시한다.
         */
        if(!StringsKt.equals(getEntity() != null ? getEntity().getEntryPoint() : null, "$$", true) ) {
            // prevId becomes the departing question's id only when the target id names an existing
            // question (exact match, unlike getNextQuestion's case-insensitive lookup) and the
            // departing question is visible. Leaving a visible Q3 for Q4 sets prevId to Q3; moving
            // to "$$" or to an unknown id keeps the old prevId.
            boolean result = false;
            Entity.Question nextQ = null;
            if(getEntity() != null) {
                if(getEntity().getQuestions() != null) {
                    nextQ = CollectionsKt.firstOrNull(getEntity().getQuestions(),
                            itm -> Objects.equals(itm.getId(), getEntity() != null ? getEntity().getEntryPoint() : null));
                }
            }
            if(nextQ != null) {
                result = question != null && Boolean.TRUE.equals(question.getVisible());
            }
            if(result && getEntity() != null) {
                getEntity().setPrevId(question.getId());
            }
        }
    }
}
