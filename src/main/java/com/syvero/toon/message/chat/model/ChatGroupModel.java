/*
 * Stores and reads group chat messages in the message table chosen for chat type 53, and keeps the
 * local member list of a group chat in step with the server. The message methods pass ids through
 * MsgUtils.rebuildId and hand rows to ChatMsgDBMgr. The group methods look up IGroupMemberProvider
 * and IFeedProvider through PublicProviderUtils on every call, and most of them do nothing when a
 * provider is missing. updateGroupMembers builds the request and hands it to
 * obtainChatGroupMemberByGroupId. That method reads a per-group version string from
 * VersionDBManager, fetches changes from TNPChatService, fills member profiles through
 * getChatGroupMembersByrFeedId, saves the members and only then stores the new version.
 */
package com.syvero.toon.message.chat.model;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.syvero.toon.business.basicmodule.BasicProvider;
import com.syvero.toon.business.basicmodule.feed.IFeedProvider;
import com.syvero.toon.business.basicmodule.feed.VersionDBManager;
import com.syvero.toon.message.chat.utils.TNPChatService;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChat;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChatMember;
import com.syvero.toon.common.toontnp.chat.TNPGroupChatFeedMemberList;
import com.syvero.toon.common.toontnp.chat.TNPGroupChatInput;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.chat.contract.ChatGroupContract;
import com.syvero.toon.message.chat.dao.ChatMsgDBMgr;
import com.syvero.toon.message.chat.dao.GroupChatMemberRelationDBMgr;
import com.syvero.toon.message.chat.provider.IChatProvider;
import com.syvero.toon.message.chat.provider.IGroupMemberProvider;
import com.syvero.toon.message.utils.MsgUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class ChatGroupModel extends ChatBaseModel implements ChatGroupContract.GroupChatModel {
    @Override
    public List<ChatMessageBean> getChatMsgList( String talker,
                                                 String myFeedId,
                                                 long msgSeq,
                                                 int pageOfCount ) {
        // Stays null when talker is empty, so callers must handle a null list as well as an empty
        // one.
        List<ChatMessageBean> list = null;
        if ( !TextUtils.isEmpty( talker ) ) {
            // Any size of zero or below falls back to 15 rows, so a call with 0 still returns a
            // page rather than nothing.
            if ( pageOfCount <= 0 ) {
                pageOfCount = 15;
            }
            String tableName = getTableNameByChatType( 53 );
            // msgSeq marks the point the page is read from and is passed on as given. The null
            // argument is the second filter, which this model never sets.
            list = ChatMsgDBMgr.getmInstance().getChatMsgList( MsgUtils.rebuildId( 0, talker ), null, msgSeq, tableName, pageOfCount );
        }
        return list;
    }

    @Override
    public void addChatMessageList( List<ChatMessageBean> list ) {
        // A null or empty list returns before any provider lookup or database call, so nothing is
        // written.
        if ( list == null || list.size() == 0 ) {
            return;
        }
        int len = list.size();
        if ( len > 0 ) {
            for ( ChatMessageBean msg : list ) {
                // Each message gets -1 as its notice relation before insertion. Its resource
                // relation is set only while an IChatProvider can be found, so with no provider
                // the rows are still written but without that link.
                msg.setRelationNoticeId( -1L );
                IChatProvider provider = PublicProviderUtils.getProvider( IChatProvider.class );
                if ( provider != null ) {
                    msg.setRelationSourcesId( provider.addRelationResource( msg ) );
                }
            }
            // The whole list goes to the database in one call after every bean has been updated,
            // and always to the table for type 53.
            ChatMsgDBMgr.getmInstance().addChatMessageList( list, getTableNameByChatType( 53 ) );
        }
    }

    @Override
    public long addChatMsg( ChatMessageBean msg ) {
        // -1 is returned when msg is null or has no talker, and in that case nothing is inserted.
        long rowNum = -1;
        if ( msg != null && !TextUtils.isEmpty( msg.getTalker() ) ) {
            String chatId = msg.getTalker();
            // The caller's bean is changed in place: its talker is replaced by the id rebuilt from
            // its own chat type. Passing the same bean twice would rebuild an id that was already
            // rebuilt.
            msg.setTalker( MsgUtils.rebuildId( msg.getChatType(), chatId ) );
            // Uses the addRelationResource inherited from ChatBaseModel. addChatMessageList asks
            // IChatProvider instead.
            msg.setRelationSourcesId( addRelationResource( msg ) );
            rowNum = ChatMsgDBMgr.getmInstance().addChatMessage( null, null, getTableNameByChatType( 53 ), msg );
        }
        return rowNum;
    }

    @Override
    public void getChatGroup( String groupId, ModelListener<TNPFeedGroupChat> listener ) {
        // An empty id is reported through onFail with code 0 and an empty message.
        if ( TextUtils.isEmpty( groupId ) ) {
            listener.onFail( 0, "" );
            return;
        }
        IGroupMemberProvider iGroupMemberProvider = PublicProviderUtils.getProvider( IGroupMemberProvider.class );
        // When the provider is missing the method returns without calling the listener, so a
        // caller waiting on it is never told.
        if ( iGroupMemberProvider == null ) {
            return;
        }
        TNPFeedGroupChat tnpFeedGroupChat = iGroupMemberProvider.getGroupChatDesById( groupId );

        // A description already held by the provider is delivered at once. Otherwise the same
        // listener is handed to the provider's remote request, which reports success or failure
        // itself.
        if ( tnpFeedGroupChat != null ) {
            listener.onSuccess( tnpFeedGroupChat );
        } else {
            TNPGroupChatInput tnpGroupInput = new TNPGroupChatInput();
            tnpGroupInput.setGroupChatId( groupId );
            iGroupMemberProvider.obtainGroupChatInfoById( tnpGroupInput, listener );
        }

    }

    @Override
    public String updateMyFeedId( String myFeedId, String groupId, TNPFeedGroupChat feedGroupChat ) {
        // Returns null, and changes nothing, when the group id is empty, the chat object is null
        // or the provider is missing.
        if ( TextUtils.isEmpty( groupId ) || feedGroupChat == null ) {
            return null;
        }
        IGroupMemberProvider iGroupMemberProvider = PublicProviderUtils.getProvider( IGroupMemberProvider.class );
        if ( iGroupMemberProvider == null ) {
            return null;
        }
        List<String> lstMemberId = iGroupMemberProvider.getFeedIdsByChatId( groupId );
        // lstMyfeedId is the list BasicProvider derives from this group's member feed ids. When it
        // is null or empty, the given id comes back unchanged and the group is not saved.
        List<String> lstMyfeedId = BasicProvider.getInstance().getMyFeedId( lstMemberId );
        if ( lstMyfeedId != null && lstMyfeedId.size() > 0 ) {
            boolean memberExist = iGroupMemberProvider.isExistInGroup( groupId, myFeedId );
            boolean itemExist = BasicProvider.getInstance().isMyCard( myFeedId );
            // The given id is kept only when it is non-empty, is a member of the group and
            // isMyCard accepts it. Otherwise the first id in the list replaces it. Example: given
            // "a" that has left the group, with the list ["b", "c"], the result is "b".
            if ( TextUtils.isEmpty( myFeedId ) || !memberExist || !itemExist ) {
                myFeedId = lstMyfeedId.get( 0 );
            }
            feedGroupChat.setMyFeedId( myFeedId );
            // The chosen id is written into the passed chat object and saved through the provider,
            // so the stored group and the return value agree.
            iGroupMemberProvider.addOrUpdateGroup( feedGroupChat );
        }
        return myFeedId;
    }

    @Override
    public Observable<List<TNPFeedGroupChatMember>> updateGroupMembers( String groupId, String myFeedId ) {
        // The request carries only the group id here. The version field is filled in
        // obtainChatGroupMemberByGroupId.
        TNPGroupChatInput tnpGroupInput = new TNPGroupChatInput();
        tnpGroupInput.setGroupChatId( groupId );
        return obtainChatGroupMemberByGroupId( tnpGroupInput, myFeedId );
    }

    @Override
    public List<String> getChatGroupMemberFeedIds( String chatId ) {
        return GroupChatMemberRelationDBMgr.getmInstance().getFeedIdsById( chatId );
    }

    @Override
    public boolean isInChatGroup( String FeedId, String groupId ) {
        IGroupMemberProvider iGroupMemberProvider = PublicProviderUtils.getProvider( IGroupMemberProvider.class );
        // A missing provider makes the answer false, the same as not being a member.
        if ( iGroupMemberProvider != null ) {
            return iGroupMemberProvider.isExistInGroup( groupId, FeedId );
        }
        return false;
    }

    @Override
    public void updateUnReadGroupMessage( String chatId, int chatType ) {
        if ( !TextUtils.isEmpty( chatId ) ) {
            // Unlike the other methods, this one takes its table from the caller's chatType.
            // Nothing is marked read when that type gives an empty table name.
            String tableName = getTableNameByChatType( chatType );
            if ( !TextUtils.isEmpty( tableName ) ) {
                ChatMsgDBMgr.getmInstance().updateMsgRead( chatId, "", tableName );
            }
        }
    }

    @Override
    public void updateGroupToChat( String groupId, String originalGroupId, String myFeedId ) {
        if ( !TextUtils.isEmpty( groupId ) && !TextUtils.isEmpty( originalGroupId ) ) {
            String tableName = getTableNameByChatType( 53 );
            // Only the old id is rebuilt with type 53. groupId is passed as given, together with
            // myFeedId, to rewrite the stored messages of the old chat under the new group.
            String chatId = MsgUtils.rebuildId( 53, originalGroupId );
            ChatMsgDBMgr.getmInstance().updateGroupToChat( groupId, chatId, myFeedId, tableName );
        }
    }

    private Observable<List<TNPFeedGroupChatMember>> obtainChatGroupMemberByGroupId( final TNPGroupChatInput
                                                                                             tnpGroupInput, final
                                                                                     String myFeedId ) {
        // The version key is "chat_group_members_" plus the group id. The same key is written back
        // in the last map step, so every group keeps its own version.
        String lastUpdateTime = VersionDBManager.getInstance().getVersion( "chat_group_members_" + tnpGroupInput
                .getGroupChatId() );
        // An empty or "0" version means no member sync has ever been saved for this group. The
        // local reset below then runs, but only when myFeedId is known. This work runs when the
        // method is called, not when the returned Observable is subscribed.
        if (( TextUtils.isEmpty( lastUpdateTime ) || TextUtils.equals( lastUpdateTime, "0" ) ) && !TextUtils.isEmpty
                ( myFeedId )) {
            IFeedProvider feedProvider = PublicProviderUtils.getProvider( IFeedProvider.class );
            IGroupMemberProvider groupMemberProvider = PublicProviderUtils.getProvider( IGroupMemberProvider.class );

            if ( feedProvider != null && groupMemberProvider != null ) {
                //删掉除了自己之外的所有群成员
                groupMemberProvider.deleteMembersByChatId( tnpGroupInput.getGroupChatId() );
                groupMemberProvider.deleteMembersRelationByChatId( tnpGroupInput.getGroupChatId() );
                //加入新群的时候需要加入群成员
                TNPFeed feed = feedProvider.getFeedById( myFeedId );
                // When the feed is unknown locally the group is left with no members until the
                // server response is saved.
                if ( feed != null ) {
                    TNPFeedGroupChatMember member = new TNPFeedGroupChatMember();
                    member.setFeedId( feed.getFeedId() );
                    member.setNickname( feed.getTitle() );
                    member.setHeadImage( feed.getAvatarId() );
                    groupMemberProvider.addGroupChatMember( member, tnpGroupInput.getGroupChatId() );
                }
            }
        }
        // The version read above is sent as it is, empty or "0" included, so the server can reply
        // with changes since that version.
        tnpGroupInput.setVersion( lastUpdateTime );
        return TNPChatService.obtainMembersByGroupChatId( tnpGroupInput )
                .map( new Func1<Pair<MetaBean, TNPGroupChatFeedMemberList>, Pair<String, List<TNPFeedGroupChatMember>>>() {
                    @Override
                    public Pair<String, List<TNPFeedGroupChatMember>> call( Pair<MetaBean, TNPGroupChatFeedMemberList> metaBeanTNPGroupChatFeedMemberListPair ) {
                        // data is read without a null check. Its member list is where the null
                        // case is handled.
                        TNPGroupChatFeedMemberList data = metaBeanTNPGroupChatFeedMemberListPair.second;
                        List<TNPFeedGroupChatMember> lstMember = data.getMemberList();
                        if ( lstMember != null ) {
                            IGroupMemberProvider groupMemberProvider = PublicProviderUtils.getProvider(
                                    IGroupMemberProvider.class );
                            if ( groupMemberProvider != null ) {
                                List<TNPFeedGroupChatMember> deleteMemberList = new ArrayList<>();
                                for ( TNPFeedGroupChatMember member : lstMember ) {
                                    // Status "0" members are removed from the local group at once.
                                    // Status "1" members are collected to be filled and saved. Any
                                    // other status is ignored.
                                    if ( TextUtils.equals( member.getStatus(), "0" ) ) {
                                        groupMemberProvider.removeGroupChatMember( member.getFeedId(), tnpGroupInput
                                                .getGroupChatId() );
                                    } else if ( TextUtils.equals( member.getStatus(), "1" ) ) {
                                        deleteMemberList.add( member );
                                    }
                                }
                                // The pair carries the server's new version together with only the
                                // status "1" members.
                                return new Pair<>( data.getVersion(), deleteMemberList );
                            }
                        }
                        // With no member list or no provider, null is returned. The next step
                        // turns it into an empty stream, so nothing is saved and the stored
                        // version stays as it was.
                        return null;
                    }
                } )
                .flatMap( new Func1<Pair<String, List<TNPFeedGroupChatMember>>, Observable<Pair<String,
                        List<TNPFeedGroupChatMember>>>>() {
                    @Override
                    public Observable<Pair<String, List<TNPFeedGroupChatMember>>> call( Pair<String,
                            List<TNPFeedGroupChatMember>> stringListPair ) {
                        if ( stringListPair == null ) {
                            return Observable.empty();
                        }
                        // Hands the version on unchanged so that it can be stored after the
                        // members are saved.
                        return getChatGroupMembersByrFeedId( stringListPair.first, stringListPair.second );
                    }
                } )
                .map( new Func1<Pair<String, List<TNPFeedGroupChatMember>>, List<TNPFeedGroupChatMember>>() {
                    @Override
                    public List<TNPFeedGroupChatMember> call( Pair<String, List<TNPFeedGroupChatMember>> pair ) {
                        IGroupMemberProvider groupMemberProvider = PublicProviderUtils.getProvider( IGroupMemberProvider
                                .class );
                        if ( groupMemberProvider != null ) {
                            // The filled members are written before the version is replaced. A
                            // failure earlier in the chain therefore leaves the old version, and
                            // the next call asks for the same changes again.
                            groupMemberProvider.addGroupChatMembers( pair.second, tnpGroupInput.getGroupChatId() );
                        }
                        // A null version from the server leaves the stored one in place. Example:
                        // stored "0", reply version "12" with member A at status "1" and B at
                        // status "0": B is removed, A is filled and saved, and "12" is stored.
                        if ( pair.first != null ) {
                            VersionDBManager.getInstance().replace( "chat_group_members_" + tnpGroupInput.getGroupChatId()
                                    , pair.first );
                        }
                        return pair.second;
                    }
                } );
    }

    private Observable<Pair<String, List<TNPFeedGroupChatMember>>> getChatGroupMembersByrFeedId( final String
                                                                                                         version,
                                                                                                     final List<
                                                                                                             TNPFeedGroupChatMember> memberList ) {
        // Emits at most once, and only when memberList and the feed provider exist and
        // obtainFeedList reports success; a failure is passed on as an error, otherwise this
        // never emits or completes.
        return Observable.create( new Observable.OnSubscribe<List<TNPFeedGroupChatMember>>() {
            @Override
            public void call( final Subscriber<? super List<TNPFeedGroupChatMember>> subscriber ) {
                if ( memberList != null ) {
                    // A null member is skipped, but a member whose feed id is null still adds a
                    // null entry to the request list.
                    List<String> feedIds = new ArrayList();
                    for ( TNPFeedGroupChatMember member : memberList ) {
                        if ( member != null ) {
                            feedIds.add( member.getFeedId() );
                        }
                    }
                    IFeedProvider feedProvider = PublicProviderUtils.getProvider( IFeedProvider.class );
                    if ( feedProvider != null ) {
                        feedProvider.obtainFeedList( feedIds, new ModelListener<List<TNPFeed>>() {
                            @Override
                            public void onSuccess( List<TNPFeed> data ) {
                                // Each feed is matched against every member by feed id. The fields
                                // are set on the same member objects the caller passed in, and
                                // members without a matching feed keep the nickname and head image
                                // the server sent.
                                for ( TNPFeed feed : data ) {
                                    for ( TNPFeedGroupChatMember member : memberList ) {
                                        if ( feed != null && member != null && TextUtils.equals( feed
                                                .getFeedId(), member.getFeedId() ) ) {
                                            member.setNickname( feed.getTitle() );
                                            member.setHeadImage( feed.getAvatarId() );
                                        }
                                    }
                                }
                                subscriber.onNext( memberList );
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onFail( final int errorCode, String errorMsg ) {
                                // The error code is dropped, and only the message reaches the
                                // subscriber.
                                subscriber.onError( new RuntimeException( errorMsg ) );
                            }
                        } );
                    }
                }

            }
        } ).map( new Func1<List<TNPFeedGroupChatMember>, Pair<String, List<TNPFeedGroupChatMember>>>() {
            @Override
            public Pair<String, List<TNPFeedGroupChatMember>> call( List<TNPFeedGroupChatMember>
                                                                            memberList ) {
                // The lambda parameter hides the outer memberList, but it holds the same filled
                // list, which is now paired with the version taken from the server reply.
                return new Pair<>( version, memberList );
            }
        } );
    }
}
