/*
 * Describes one uploaded media record (document name, lesson, document, page, file URL, media type
 * and a selection flag) and filters a list of these records for the lesson, document and page
 * currently shown. getListFromId holds the only logic. It keeps records by their media type,
 * matches DOC records on document id and PAGE records on both document and page id, and returns
 * them in input order.
 */
package com.pelvano.library.model.domain;

import com.pelvano.library.common.AppLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传文件具体信息
 */
public class MediaList implements Serializable{
    private String docName;
    private String lessonId;
    private String fileType;
    private String pageId;
    private String docId;
    private String fileUrl;
    private String mediaType;
    private boolean isSelect;

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * 根据课次id 及文档和页面id 获得上传信息的列表
     */
    public static List<MediaList> getListFromId(List<MediaList> list,String lessonId,String docId,String pageId){
        // Stays null for the two early returns, so callers get null rather than an empty list when
        // the input list or lessonId is null or empty.
        List<MediaList> newList =null;
        AppLogger.log("SSSS","lessonId=="+lessonId);
        AppLogger.log("SSSS","docId=="+docId);
        AppLogger.log("SSSS","pageId=="+pageId);
        if(list == null ||list.size() == 0){
            return newList;
        }

        if(lessonId == null || lessonId.equals("")){
            return newList;
        }

        //添加类型是lesson的文件
        newList = new ArrayList<>();
        // Every record must have a non-null media type, because equals is called on it directly.
        // LESSON records are kept without comparing their own lessonId to the argument.
        for(int i = 0 ; i<list.size();i++){
            String type = list.get(i).getMediaType();
          if(type.equals("LESSON")){
              newList.add(list.get(i));
              continue;
          }
            //添加类型是doc的文件
            if(type.equals("DOC")){
                // Requires a non-empty docId argument; a DOC record with docId "d1" is kept only
                // when the argument is also "d1".
                if(docId != null && !docId.equals("") && docId.equals(list.get(i).getDocId())) {
                    newList.add(list.get(i));
                    continue;
                }
            }

            //添加类型是page的文件
            if(type.equals("PAGE")){
                if(pageId != null && !pageId.equals("")) {
                    String fid = list.get(i).getDocId();
                    String pageid = list.get(i).getPageId();
                    // The record's docId and pageId must both be non-null here; with arguments d1
                    // and p2, a PAGE record d1/p2 is kept while d1/p3 or d2/p2 is dropped.
                    if (fid.equals(docId) && pageid.equals(pageId)) {
                        AppLogger.log("SSSS","fid=="+fid);
                        AppLogger.log("SSSS","pageid=="+pageid);
                        newList.add(list.get(i));
                        continue;
                    }
                }
            }
        }

        return newList;
    }
}
