/*
 * Orders comments ascending by createAt through Kotlin's compareValues, which puts null values
 * first; both arguments are cast to CommentListResponse.Entity.Comment.
 */
package kr.lorrolin.efilcare.community.comment;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import kr.lorrolin.efilcare.data.remote.model.response.CommentListResponse;

public final class CreatedAtComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T a, T b) {
        return ComparisonsKt.compareValues(((CommentListResponse.Entity.Comment) a).getCreateAt(),
                ((CommentListResponse.Entity.Comment) b).getCreateAt());
    }
}
