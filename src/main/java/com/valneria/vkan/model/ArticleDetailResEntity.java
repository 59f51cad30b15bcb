/*
 * Models an article detail result: the article, actions, related magazines, share data and two
 * counts.
 */
package com.valneria.vkan.model;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.share.ShareDomain;

import java.io.Serializable;
import java.util.List;

public class ArticleDetailResEntity extends HttpResultDomain implements Serializable {

    private static final long serialVersionUID = 1L;

    public Content data;

   /**
    * Inner class, so it keeps a reference to the enclosing result.
    */
   public class Content implements Serializable {

       private static final long serialVersionUID = 1L;

       public ArticleDetailEntity article;

       public List<ActionDomain> actions;

       public List<MagazineEntity> magazine_list;

       public ShareDomain share;

       /**
        * Both counts here are stored as text.
        */
       public String  source_magazine_count;

       public String comment_count;


   }



}
