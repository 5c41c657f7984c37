/*
 * Maps this module's data-bound layouts to the binding class that wraps each inflated layout, and
 * maps back the other way. A layout resource id is first turned into a small local number from 1
 * to 97 by INTERNAL_LAYOUT_ID_LOOKUP, and getDataBinder then switches on that number. Before it
 * builds a binding, it checks the root view's tag against the exact tag string for that layout.
 * getLayoutId does the reverse, from a tag string to a layout resource id, through
 * InnerLayoutIdLookup. convertBrIdToString turns a variable id into its name through
 * InnerBrLookup. collectDependencies lists the mappers of four other packages to be used alongside
 * this one.
 */
package com.zendetor.gui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The class has no instance state. All three lookup tables are static and are filled once, when
 * the class initialises. That means every instance, and every thread, reads the same tables. The
 * two getDataBinder overloads, getLayoutId and convertBrIdToString only read those tables, and
 * collectDependencies builds a new list on each call.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local layout numbers form a dense run from 1 to 97, one per layout, in the same order as
   * the table entries below. Numbering starts at 1 because SparseIntArray.get returns 0 for a
   * missing key, so 0 has to mean "not a layout of this mapper".
   */
  private static final int LAYOUT_PNACTIVITYADDCUSTOMTOKEN = 1;

  private static final int LAYOUT_PNACTIVITYADDRESSBOOK = 2;

  private static final int LAYOUT_PNACTIVITYAPPEARENCE = 3;

  private static final int LAYOUT_PNACTIVITYBROWSERSEARCH = 4;

  private static final int LAYOUT_PNACTIVITYCONNECTEDSITE = 5;

  private static final int LAYOUT_PNACTIVITYCURRENCY = 6;

  private static final int LAYOUT_PNACTIVITYDEEPBROWSER = 7;

  private static final int LAYOUT_PNACTIVITYDEVELOPER = 8;

  private static final int LAYOUT_PNACTIVITYHIDDENTOKEN = 9;

  private static final int LAYOUT_PNACTIVITYLANGUAGE = 10;

  private static final int LAYOUT_PNACTIVITYMANAGEWALLET = 11;

  private static final int LAYOUT_PNACTIVITYNEWADDRESS = 12;

  private static final int LAYOUT_PNACTIVITYPRIVATEKEYLOGIN = 13;

  private static final int LAYOUT_PNACTIVITYPRIVATEKEYLOGINSELECTCHAIN = 14;

  private static final int LAYOUT_PNACTIVITYSCANQR = 15;

  private static final int LAYOUT_PNACTIVITYSETGAS = 16;

  private static final int LAYOUT_PNACTIVITYSETTING = 17;

  private static final int LAYOUT_PNACTIVITYSWAP = 18;

  private static final int LAYOUT_PNACTIVITYWALLETCHOICETOKENS = 19;

  private static final int LAYOUT_PNACTIVITYWALLETMAIN = 20;

  private static final int LAYOUT_PNACTIVITYWALLETNFTDETAIL = 21;

  private static final int LAYOUT_PNACTIVITYWALLETSEARCHTOKENS = 22;

  private static final int LAYOUT_PNACTIVITYWALLETSEND = 23;

  private static final int LAYOUT_PNACTIVITYWALLETTOKENDETAIL = 24;

  private static final int LAYOUT_PNACTIVITYWALLETTOKENTRANSDETAIL = 25;

  private static final int LAYOUT_PNACTIVITYWALLETTOKENTRANSDETAILEVM = 26;

  /**
   * Numbers 27 to 30 belong to the pn_dialog layouts. They sit between the activity layouts (1 to
   * 26) and the fragment layouts that start at 31.
   */
  private static final int LAYOUT_PNDIALOGDISCONNECT = 27;

  private static final int LAYOUT_PNDIALOGFRAGMENTTOKENOPT = 28;

  private static final int LAYOUT_PNDIALOGNEWADDRESS = 29;

  private static final int LAYOUT_PNDIALOGNORMAL = 30;

  /**
   * Numbers 31 to 70 cover the pn_fragment layouts. That range crosses the 50/51 boundary at which
   * getDataBinder moves from its first switch to its second lookup group.
   */
  private static final int LAYOUT_PNFRAGMENTADDWALLET = 31;

  private static final int LAYOUT_PNFRAGMENTADDWALLETCHOOSE = 32;

  private static final int LAYOUT_PNFRAGMENTADDRESSBOOK = 33;

  private static final int LAYOUT_PNFRAGMENTADDRESSWALLET = 34;

  private static final int LAYOUT_PNFRAGMENTCHAINCHANGE = 35;

  private static final int LAYOUT_PNFRAGMENTCHANGEWALLETNAME = 36;

  private static final int LAYOUT_PNFRAGMENTCHANGEWALLETNAMEEDIT = 37;

  private static final int LAYOUT_PNFRAGMENTCONNECTAPPROVE = 38;

  private static final int LAYOUT_PNFRAGMENTCONNECTSECONDADAPTER = 39;

  private static final int LAYOUT_PNFRAGMENTCONNECTSWITCHCHAIN = 40;

  private static final int LAYOUT_PNFRAGMENTDEEPBROWSER = 41;

  private static final int LAYOUT_PNFRAGMENTDEEPBROWSERERROR = 42;

  private static final int LAYOUT_PNFRAGMENTDELETEPRIVATEKEYCONFIRM = 43;

  private static final int LAYOUT_PNFRAGMENTEXPORTPRIVATEKEY = 44;

  private static final int LAYOUT_PNFRAGMENTLOGINOPT = 45;

  private static final int LAYOUT_PNFRAGMENTSWAP = 46;

  private static final int LAYOUT_PNFRAGMENTSWAPCHOICEDIALOG = 47;

  private static final int LAYOUT_PNFRAGMENTSWAPCONFIRMDIALOG = 48;

  private static final int LAYOUT_PNFRAGMENTSWAPTIPSDIALOG = 49;

  /**
   * 50 is the highest number handled by the first switch in getDataBinder. Any new layout given a
   * number of 50 or less must also get a case there, or its lookup falls through to the final
   * return null.
   */
  private static final int LAYOUT_PNFRAGMENTTRANSCONFIRM = 50;

  /**
   * 51 is the first number of the second lookup group. In getDataBinder, (51 - 51) / 50 = 0
   * selects inner group 0.
   */
  private static final int LAYOUT_PNFRAGMENTTRANSSTATUS = 51;

  private static final int LAYOUT_PNFRAGMENTTRANSACTIONSUBMITTEDDIALOG = 52;

  private static final int LAYOUT_PNFRAGMENTWALLETBUY = 53;

  private static final int LAYOUT_PNFRAGMENTWALLETCONNECTQR = 54;

  private static final int LAYOUT_PNFRAGMENTWALLETCONNECTTAB = 55;

  private static final int LAYOUT_PNFRAGMENTWALLETCONNECTWCWALLET = 56;

  private static final int LAYOUT_PNFRAGMENTWALLETEVMSEND = 57;

  private static final int LAYOUT_PNFRAGMENTWALLETMAIN = 58;

  private static final int LAYOUT_PNFRAGMENTWALLETMAINSKELETON = 59;

  private static final int LAYOUT_PNFRAGMENTWALLETNFTDETAILEVM = 60;

  private static final int LAYOUT_PNFRAGMENTWALLETNFTDETAILSENDEVM = 61;

  private static final int LAYOUT_PNFRAGMENTWALLETNFTDETAILSENDSOL = 62;

  private static final int LAYOUT_PNFRAGMENTWALLETNFTDETAILSOL = 63;

  private static final int LAYOUT_PNFRAGMENTWALLETNFTS = 64;

  private static final int LAYOUT_PNFRAGMENTWALLETRECEIVE = 65;

  private static final int LAYOUT_PNFRAGMENTWALLETSOLSEND = 66;

  private static final int LAYOUT_PNFRAGMENTWALLETTOKENDETAILEVM = 67;

  private static final int LAYOUT_PNFRAGMENTWALLETTOKENDETAILSOL = 68;

  private static final int LAYOUT_PNFRAGMENTWALLETTOKENTRANSFILTER = 69;

  private static final int LAYOUT_PNFRAGMENTWALLETTOKENS = 70;

  /**
   * Numbers 71 to 94 are the pn_item layouts used for list rows. All of them are handled in the
   * second lookup group.
   */
  private static final int LAYOUT_PNITEMAPPEARENCEFOLLOWSYSTEM = 71;

  private static final int LAYOUT_PNITEMAPPEARENCEUSERSETTING = 72;

  private static final int LAYOUT_PNITEMCHAINCHANGE = 73;

  private static final int LAYOUT_PNITEMCONNECTEDSITE = 74;

  private static final int LAYOUT_PNITEMCURRENCY = 75;

  private static final int LAYOUT_PNITEMLANGUAGE = 76;

  private static final int LAYOUT_PNITEMSECONDORYWALLETADAPTER = 77;

  private static final int LAYOUT_PNITEMTRANSEVMSKELETON = 78;

  private static final int LAYOUT_PNITEMWALLET = 79;

  private static final int LAYOUT_PNITEMWALLETADDRESS = 80;

  private static final int LAYOUT_PNITEMWALLETADDRESSMYWALLETS = 81;

  private static final int LAYOUT_PNITEMWALLETCHOICESWAPTOKEN = 82;

  private static final int LAYOUT_PNITEMWALLETCHOICETOKEN = 83;

  private static final int LAYOUT_PNITEMWALLETHIDDENTOKEN = 84;

  private static final int LAYOUT_PNITEMWALLETNFT = 85;

  private static final int LAYOUT_PNITEMWALLETPARTICLELOGIN = 86;

  private static final int LAYOUT_PNITEMWALLETPNLOGIN = 87;

  private static final int LAYOUT_PNITEMWALLETSEARCHADDEDTOKEN = 88;

  private static final int LAYOUT_PNITEMWALLETSEARCHTOKEN = 89;

  private static final int LAYOUT_PNITEMWALLETSEARCHTOKENTITLE = 90;

  private static final int LAYOUT_PNITEMWALLETTITLE = 91;

  private static final int LAYOUT_PNITEMWALLETTOKEN = 92;

  private static final int LAYOUT_PNITEMWALLETTOKENTRANS = 93;

  private static final int LAYOUT_PNITEMWALLETTOKENTRANSEVM = 94;

  /**
   * Numbers 95 to 97 are the three pn_view layouts that close the sequence.
   */
  private static final int LAYOUT_PNVIEWCENTERNORECORD = 95;

  private static final int LAYOUT_PNVIEWNORECORD = 96;

  /**
   * 97 is the last local number. It matches the initial capacity of INTERNAL_LAYOUT_ID_LOOKUP, and
   * in getDataBinder (97 - 51) / 50 = 0, so it still lands in inner group 0.
   */
  private static final int LAYOUT_PNVIEWNORECORDCENTER = 97;

  /**
   * The keys are R.layout resource ids and the values are the local numbers above. The field is
   * public, static and mutable. Writing to it would change how getDataBinder dispatches for every
   * caller, because a key absent here makes getDataBinder return null.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(97);

  static {
    // Each put pairs one resource id with its local number. SparseIntArray keeps its keys sorted
    // whatever the insertion order, so the order of these lines does not matter. If the same
    // resource id were put twice, the later value would replace the earlier one.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_activity_add_custom_token, LAYOUT_PNACTIVITYADDCUSTOMTOKEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_activity_address_book, LAYOUT_PNACTIVITYADDRESSBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_activity_appearence, LAYOUT_PNACTIVITYAPPEARENCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_activity_browser_search, LAYOUT_PNACTIVITYBROWSERSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_activity_connected_site, LAYOUT_PNACTIVITYCONNECTEDSITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_activity_currency, LAYOUT_PNACTIVITYCURRENCY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_activity_deep_browser, LAYOUT_PNACTIVITYDEEPBROWSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_activity_developer, LAYOUT_PNACTIVITYDEVELOPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_activity_hidden_token, LAYOUT_PNACTIVITYHIDDENTOKEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_activity_language, LAYOUT_PNACTIVITYLANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_activity_manage_wallet, LAYOUT_PNACTIVITYMANAGEWALLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_activity_new_address, LAYOUT_PNACTIVITYNEWADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_activity_private_key_login, LAYOUT_PNACTIVITYPRIVATEKEYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_activity_private_key_login_select_chain, LAYOUT_PNACTIVITYPRIVATEKEYLOGINSELECTCHAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_activity_scan_qr, LAYOUT_PNACTIVITYSCANQR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_activity_set_gas, LAYOUT_PNACTIVITYSETGAS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_activity_setting, LAYOUT_PNACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_activity_swap, LAYOUT_PNACTIVITYSWAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_activity_wallet_choice_tokens, LAYOUT_PNACTIVITYWALLETCHOICETOKENS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_activity_wallet_main, LAYOUT_PNACTIVITYWALLETMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_activity_wallet_nft_detail, LAYOUT_PNACTIVITYWALLETNFTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_activity_wallet_search_tokens, LAYOUT_PNACTIVITYWALLETSEARCHTOKENS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_activity_wallet_send, LAYOUT_PNACTIVITYWALLETSEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_activity_wallet_token_detail, LAYOUT_PNACTIVITYWALLETTOKENDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_activity_wallet_token_trans_detail, LAYOUT_PNACTIVITYWALLETTOKENTRANSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_activity_wallet_token_trans_detail_evm, LAYOUT_PNACTIVITYWALLETTOKENTRANSDETAILEVM);
    // The four pn_dialog layouts come next, with numbers 27 to 30, continuing the order of the
    // constants.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_dialog_disconnect, LAYOUT_PNDIALOGDISCONNECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_dialog_fragment_token_opt, LAYOUT_PNDIALOGFRAGMENTTOKENOPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_dialog_new_address, LAYOUT_PNDIALOGNEWADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_dialog_normal, LAYOUT_PNDIALOGNORMAL);
    // The pn_fragment layouts start here at 31. This block must stay in step with the constants
    // and with the case labels in getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_add_wallet, LAYOUT_PNFRAGMENTADDWALLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_add_wallet_choose, LAYOUT_PNFRAGMENTADDWALLETCHOOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_address_book, LAYOUT_PNFRAGMENTADDRESSBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_address_wallet, LAYOUT_PNFRAGMENTADDRESSWALLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_chain_change, LAYOUT_PNFRAGMENTCHAINCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_change_wallet_name, LAYOUT_PNFRAGMENTCHANGEWALLETNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_change_wallet_name_edit, LAYOUT_PNFRAGMENTCHANGEWALLETNAMEEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_connect_approve, LAYOUT_PNFRAGMENTCONNECTAPPROVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_connect_second_adapter, LAYOUT_PNFRAGMENTCONNECTSECONDADAPTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_connect_switch_chain, LAYOUT_PNFRAGMENTCONNECTSWITCHCHAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_deep_browser, LAYOUT_PNFRAGMENTDEEPBROWSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_deep_browser_error, LAYOUT_PNFRAGMENTDEEPBROWSERERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_delete_private_key_confirm, LAYOUT_PNFRAGMENTDELETEPRIVATEKEYCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_export_private_key, LAYOUT_PNFRAGMENTEXPORTPRIVATEKEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_login_opt, LAYOUT_PNFRAGMENTLOGINOPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_swap, LAYOUT_PNFRAGMENTSWAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_swap_choice_dialog, LAYOUT_PNFRAGMENTSWAPCHOICEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_swap_confirm_dialog, LAYOUT_PNFRAGMENTSWAPCONFIRMDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_swap_tips_dialog, LAYOUT_PNFRAGMENTSWAPTIPSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_trans_confirm, LAYOUT_PNFRAGMENTTRANSCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_trans_status, LAYOUT_PNFRAGMENTTRANSSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_transaction_submitted_dialog, LAYOUT_PNFRAGMENTTRANSACTIONSUBMITTEDDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_wallet_buy, LAYOUT_PNFRAGMENTWALLETBUY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_wallet_connect_qr, LAYOUT_PNFRAGMENTWALLETCONNECTQR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_wallet_connect_tab, LAYOUT_PNFRAGMENTWALLETCONNECTTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_wallet_connect_wc_wallet, LAYOUT_PNFRAGMENTWALLETCONNECTWCWALLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_wallet_evm_send, LAYOUT_PNFRAGMENTWALLETEVMSEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_wallet_main, LAYOUT_PNFRAGMENTWALLETMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_wallet_main_skeleton, LAYOUT_PNFRAGMENTWALLETMAINSKELETON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_wallet_nft_detail_evm, LAYOUT_PNFRAGMENTWALLETNFTDETAILEVM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_wallet_nft_detail_send_evm, LAYOUT_PNFRAGMENTWALLETNFTDETAILSENDEVM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_wallet_nft_detail_send_sol, LAYOUT_PNFRAGMENTWALLETNFTDETAILSENDSOL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_wallet_nft_detail_sol, LAYOUT_PNFRAGMENTWALLETNFTDETAILSOL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_wallet_nfts, LAYOUT_PNFRAGMENTWALLETNFTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_wallet_receive, LAYOUT_PNFRAGMENTWALLETRECEIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_wallet_sol_send, LAYOUT_PNFRAGMENTWALLETSOLSEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_wallet_token_detail_evm, LAYOUT_PNFRAGMENTWALLETTOKENDETAILEVM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_wallet_token_detail_sol, LAYOUT_PNFRAGMENTWALLETTOKENDETAILSOL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_wallet_token_trans_filter, LAYOUT_PNFRAGMENTWALLETTOKENTRANSFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_fragment_wallet_tokens, LAYOUT_PNFRAGMENTWALLETTOKENS);
    // The pn_item layouts start here at 71. They are all resolved through the inner switch of the
    // second group.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_item_appearence_follow_system, LAYOUT_PNITEMAPPEARENCEFOLLOWSYSTEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_item_appearence_user_setting, LAYOUT_PNITEMAPPEARENCEUSERSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_item_chain_change, LAYOUT_PNITEMCHAINCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_item_connected_site, LAYOUT_PNITEMCONNECTEDSITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_item_currency, LAYOUT_PNITEMCURRENCY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_item_language, LAYOUT_PNITEMLANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_item_secondory_wallet_adapter, LAYOUT_PNITEMSECONDORYWALLETADAPTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_item_trans_evm_skeleton, LAYOUT_PNITEMTRANSEVMSKELETON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_item_wallet, LAYOUT_PNITEMWALLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_item_wallet_address, LAYOUT_PNITEMWALLETADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_item_wallet_address_my_wallets, LAYOUT_PNITEMWALLETADDRESSMYWALLETS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_item_wallet_choice_swap_token, LAYOUT_PNITEMWALLETCHOICESWAPTOKEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_item_wallet_choice_token, LAYOUT_PNITEMWALLETCHOICETOKEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_item_wallet_hidden_token, LAYOUT_PNITEMWALLETHIDDENTOKEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_item_wallet_nft, LAYOUT_PNITEMWALLETNFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_item_wallet_particle_login, LAYOUT_PNITEMWALLETPARTICLELOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_item_wallet_pn_login, LAYOUT_PNITEMWALLETPNLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_item_wallet_search_added_token, LAYOUT_PNITEMWALLETSEARCHADDEDTOKEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_item_wallet_search_token, LAYOUT_PNITEMWALLETSEARCHTOKEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_item_wallet_search_token_title, LAYOUT_PNITEMWALLETSEARCHTOKENTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_item_wallet_title, LAYOUT_PNITEMWALLETTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_item_wallet_token, LAYOUT_PNITEMWALLETTOKEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_item_wallet_token_trans, LAYOUT_PNITEMWALLETTOKENTRANS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_item_wallet_token_trans_evm, LAYOUT_PNITEMWALLETTOKENTRANSEVM);
    // The last three entries map the pn_view layouts to 95, 96 and 97, which completes the 97 keys
    // of the table.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_view_center_no_record, LAYOUT_PNVIEWCENTERNORECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_view_no_record, LAYOUT_PNVIEWNORECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pn_view_no_record_center, LAYOUT_PNVIEWNORECORDCENTER);
  }

  /**
   * Builds the binding for a single inflated root view. The steps are: resolve the local number,
   * require a non-null tag, then match the tag against the one string allowed for that layout. It
   * returns null only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP. For a known layout it
   * either returns a binding or throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For an id from another module, such as one served by a mapper from collectDependencies, the
    // lookup yields 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive numbers continue. If the id is unknown, the method skips reading the tag and
    // goes straight to the final return null, so a view without a tag is not an error in that
    // case.
    if(localizedLayoutId > 0) {
      // The tag is read once and compared with equals in every case. A null tag is rejected first,
      // so the constant string is always the receiver of equals.
      final Object tag = view.getTag();
      // A known layout whose root has no tag throws a RuntimeException instead of returning null.
      // The caller therefore gets an error, not a silent absence of a binding.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case from 1 to 50 ends in either return or throw. Control leaves this switch only for
      // numbers 51 and above, which drop into the grouped lookup below.
      switch(localizedLayoutId) {
        // Worked example: for R.layout.pn_activity_add_custom_token the table gives 1. This case
        // then returns a new PnActivityAddCustomTokenBinding, but only when the tag equals
        // "layout/pn_activity_add_custom_token_0".
        case  LAYOUT_PNACTIVITYADDCUSTOMTOKEN: {
          if ("layout/pn_activity_add_custom_token_0".equals(tag)) {
            return new PnActivityAddCustomTokenBinding(component, view);
          }
          // The message repeats the layout name and includes the received tag, so a mismatch shows
          // which tag actually reached the mapper.
          throw new IllegalArgumentException("The tag for pn_activity_add_custom_token is invalid. Received: " + tag);
        }
        // Number 2. The tag must match exactly; a tag that differs by even one character, such as
        // the one from the next layout, throws.
        case  LAYOUT_PNACTIVITYADDRESSBOOK: {
          if ("layout/pn_activity_address_book_0".equals(tag)) {
            return new PnActivityAddressBookBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_activity_address_book is invalid. Received: " + tag);
        }
        case  LAYOUT_PNACTIVITYAPPEARENCE: {
          if ("layout/pn_activity_appearence_0".equals(tag)) {
            return new PnActivityAppearenceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_activity_appearence is invalid. Received: " + tag);
        }
        // Number 4. Layout and binding class names do not follow one pattern here: this layout is
        // paired with SearchHistoryBindingImpl. Any rename must keep this return line and the tag
        // string together.
        case  LAYOUT_PNACTIVITYBROWSERSEARCH: {
          if ("layout/pn_activity_browser_search_0".equals(tag)) {
            return new SearchHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_activity_browser_search is invalid. Received: " + tag);
        }
        // Number 5 returns ToolbarListBinding2. No other case in this method constructs that
        // class.
        case  LAYOUT_PNACTIVITYCONNECTEDSITE: {
          if ("layout/pn_activity_connected_site_0".equals(tag)) {
            return new ToolbarListBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_activity_connected_site is invalid. Received: " + tag);
        }
        // Number 6 pairs the currency activity layout with RecyclerToolbarBinding. Number 10, the
        // language activity, uses a different class, RecyclerBindingImpl.
        case  LAYOUT_PNACTIVITYCURRENCY: {
          if ("layout/pn_activity_currency_0".equals(tag)) {
            return new RecyclerToolbarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_activity_currency is invalid. Received: " + tag);
        }
        // Numbers 7 and 8 return EmptyLayoutBinding and EmptyLinearBinding. These are two distinct
        // classes for two distinct layouts.
        case  LAYOUT_PNACTIVITYDEEPBROWSER: {
          if ("layout/pn_activity_deep_browser_0".equals(tag)) {
            return new EmptyLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_activity_deep_browser is invalid. Received: " + tag);
        }
        case  LAYOUT_PNACTIVITYDEVELOPER: {
          if ("layout/pn_activity_developer_0".equals(tag)) {
            return new EmptyLinearBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_activity_developer is invalid. Received: " + tag);
        }
        case  LAYOUT_PNACTIVITYHIDDENTOKEN: {
          if ("layout/pn_activity_hidden_token_0".equals(tag)) {
            return new PnActivityHiddenTokenBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_activity_hidden_token is invalid. Received: " + tag);
        }
        case  LAYOUT_PNACTIVITYLANGUAGE: {
          if ("layout/pn_activity_language_0".equals(tag)) {
            return new RecyclerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_activity_language is invalid. Received: " + tag);
        }
        // Number 11 returns ToolbarRecyclerBindingImpl.
        case  LAYOUT_PNACTIVITYMANAGEWALLET: {
          if ("layout/pn_activity_manage_wallet_0".equals(tag)) {
            return new ToolbarRecyclerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_activity_manage_wallet is invalid. Received: " + tag);
        }
        case  LAYOUT_PNACTIVITYNEWADDRESS: {
          if ("layout/pn_activity_new_address_0".equals(tag)) {
            return new AddressBookEditBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_activity_new_address is invalid. Received: " + tag);
        }
        // Numbers 13 and 14 are separate layouts with separate tags. A view inflated from the
        // select-chain layout fails the tag check of number 13, and the reverse is true as well.
        case  LAYOUT_PNACTIVITYPRIVATEKEYLOGIN: {
          if ("layout/pn_activity_private_key_login_0".equals(tag)) {
            return new PnActivityPrivateKeyLoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_activity_private_key_login is invalid. Received: " + tag);
        }
        case  LAYOUT_PNACTIVITYPRIVATEKEYLOGINSELECTCHAIN: {
          if ("layout/pn_activity_private_key_login_select_chain_0".equals(tag)) {
            return new PnActivityPrivateKeyLoginSelectChainBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_activity_private_key_login_select_chain is invalid. Received: " + tag);
        }
        case  LAYOUT_PNACTIVITYSCANQR: {
          if ("layout/pn_activity_scan_qr_0".equals(tag)) {
            return new PnActivityScanQrBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_activity_scan_qr is invalid. Received: " + tag);
        }
        case  LAYOUT_PNACTIVITYSETGAS: {
          if ("layout/pn_activity_set_gas_0".equals(tag)) {
            return new PnActivitySetGasBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_activity_set_gas is invalid. Received: " + tag);
        }
        // Number 17 returns SettingsBinding when the tag matches.
        case  LAYOUT_PNACTIVITYSETTING: {
          if ("layout/pn_activity_setting_0".equals(tag)) {
            return new SettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_activity_setting is invalid. Received: " + tag);
        }
        // Number 18 returns SwapBindingImpl. The fragment-side swap layout, number 46, returns
        // SwapActivityBinding instead.
        case  LAYOUT_PNACTIVITYSWAP: {
          if ("layout/pn_activity_swap_0".equals(tag)) {
            return new SwapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_activity_swap is invalid. Received: " + tag);
        }
        case  LAYOUT_PNACTIVITYWALLETCHOICETOKENS: {
          if ("layout/pn_activity_wallet_choice_tokens_0".equals(tag)) {
            return new SearchRecordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_activity_wallet_choice_tokens is invalid. Received: " + tag);
        }
        // Number 20 pairs the wallet main activity layout with ActionBarBinding. The wallet main
        // fragment layout, number 58, maps separately to WalletHomeBinding.
        case  LAYOUT_PNACTIVITYWALLETMAIN: {
          if ("layout/pn_activity_wallet_main_0".equals(tag)) {
            return new ActionBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_activity_wallet_main is invalid. Received: " + tag);
        }
        case  LAYOUT_PNACTIVITYWALLETNFTDETAIL: {
          if ("layout/pn_activity_wallet_nft_detail_0".equals(tag)) {
            return new RelativeContainerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_activity_wallet_nft_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_PNACTIVITYWALLETSEARCHTOKENS: {
          if ("layout/pn_activity_wallet_search_tokens_0".equals(tag)) {
            return new PnActivityWalletSearchTokensBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_activity_wallet_search_tokens is invalid. Received: " + tag);
        }
        // Numbers 23 and 24 return FrameBindingImpl and ContainerBindingImpl respectively.
        case  LAYOUT_PNACTIVITYWALLETSEND: {
          if ("layout/pn_activity_wallet_send_0".equals(tag)) {
            return new FrameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_activity_wallet_send is invalid. Received: " + tag);
        }
        case  LAYOUT_PNACTIVITYWALLETTOKENDETAIL: {
          if ("layout/pn_activity_wallet_token_detail_0".equals(tag)) {
            return new ContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_activity_wallet_token_detail is invalid. Received: " + tag);
        }
        // Numbers 25 and 26 are the plain and evm variants of the transaction detail layout. They
        // return TransInfoItemBinding and TransInfoEvmBinding, and each has its own tag.
        case  LAYOUT_PNACTIVITYWALLETTOKENTRANSDETAIL: {
          if ("layout/pn_activity_wallet_token_trans_detail_0".equals(tag)) {
            return new TransInfoItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_activity_wallet_token_trans_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_PNACTIVITYWALLETTOKENTRANSDETAILEVM: {
          if ("layout/pn_activity_wallet_token_trans_detail_evm_0".equals(tag)) {
            return new TransInfoEvmBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_activity_wallet_token_trans_detail_evm is invalid. Received: " + tag);
        }
        // From here to 30 the cases handle the pn_dialog layouts. Each follows the same
        // check-then-construct rule.
        case  LAYOUT_PNDIALOGDISCONNECT: {
          if ("layout/pn_dialog_disconnect_0".equals(tag)) {
            return new PnDialogDisconnectBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_dialog_disconnect is invalid. Received: " + tag);
        }
        case  LAYOUT_PNDIALOGFRAGMENTTOKENOPT: {
          if ("layout/pn_dialog_fragment_token_opt_0".equals(tag)) {
            return new PnDialogFragmentTokenOptBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_dialog_fragment_token_opt is invalid. Received: " + tag);
        }
        case  LAYOUT_PNDIALOGNEWADDRESS: {
          if ("layout/pn_dialog_new_address_0".equals(tag)) {
            return new PnDialogNewAddressBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_dialog_new_address is invalid. Received: " + tag);
        }
        // Number 30 returns AgreementDialogBinding.
        case  LAYOUT_PNDIALOGNORMAL: {
          if ("layout/pn_dialog_normal_0".equals(tag)) {
            return new AgreementDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_dialog_normal is invalid. Received: " + tag);
        }
        // Number 31 returns ConnectWalletBindingImpl. Number 38 returns the differently named
        // ConnectWalletBinding, so the two return lines must not be swapped.
        case  LAYOUT_PNFRAGMENTADDWALLET: {
          if ("layout/pn_fragment_add_wallet_0".equals(tag)) {
            return new ConnectWalletBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_fragment_add_wallet is invalid. Received: " + tag);
        }
        // Number 32 returns WalletListBinding.
        case  LAYOUT_PNFRAGMENTADDWALLETCHOOSE: {
          if ("layout/pn_fragment_add_wallet_choose_0".equals(tag)) {
            return new WalletListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_fragment_add_wallet_choose is invalid. Received: " + tag);
        }
        // Numbers 33 and 34 return AddressEmptyBinding and NoRecordListBinding.
        case  LAYOUT_PNFRAGMENTADDRESSBOOK: {
          if ("layout/pn_fragment_address_book_0".equals(tag)) {
            return new AddressEmptyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_fragment_address_book is invalid. Received: " + tag);
        }
        case  LAYOUT_PNFRAGMENTADDRESSWALLET: {
          if ("layout/pn_fragment_address_wallet_0".equals(tag)) {
            return new NoRecordListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_fragment_address_wallet is invalid. Received: " + tag);
        }
        case  LAYOUT_PNFRAGMENTCHAINCHANGE: {
          if ("layout/pn_fragment_chain_change_0".equals(tag)) {
            return new PnFragmentChainChangeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_fragment_chain_change is invalid. Received: " + tag);
        }
        // Number 36 returns WalletInfoBindingImpl. Number 37 returns WalletNameDialogBindingImpl2,
        // which is distinct from the WalletNameDialogBindingImpl used by number 49.
        case  LAYOUT_PNFRAGMENTCHANGEWALLETNAME: {
          if ("layout/pn_fragment_change_wallet_name_0".equals(tag)) {
            return new WalletInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_fragment_change_wallet_name is invalid. Received: " + tag);
        }
        case  LAYOUT_PNFRAGMENTCHANGEWALLETNAMEEDIT: {
          if ("layout/pn_fragment_change_wallet_name_edit_0".equals(tag)) {
            return new WalletNameDialogBindingImpl2(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_fragment_change_wallet_name_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_PNFRAGMENTCONNECTAPPROVE: {
          if ("layout/pn_fragment_connect_approve_0".equals(tag)) {
            return new ConnectWalletBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_fragment_connect_approve is invalid. Received: " + tag);
        }
        case  LAYOUT_PNFRAGMENTCONNECTSECONDADAPTER: {
          if ("layout/pn_fragment_connect_second_adapter_0".equals(tag)) {
            return new PnFragmentConnectSecondAdapterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_fragment_connect_second_adapter is invalid. Received: " + tag);
        }
        case  LAYOUT_PNFRAGMENTCONNECTSWITCHCHAIN: {
          if ("layout/pn_fragment_connect_switch_chain_0".equals(tag)) {
            return new PnFragmentConnectSwitchChainBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_fragment_connect_switch_chain is invalid. Received: " + tag);
        }
        case  LAYOUT_PNFRAGMENTDEEPBROWSER: {
          if ("layout/pn_fragment_deep_browser_0".equals(tag)) {
            return new PnFragmentDeepBrowserBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_fragment_deep_browser is invalid. Received: " + tag);
        }
        case  LAYOUT_PNFRAGMENTDEEPBROWSERERROR: {
          if ("layout/pn_fragment_deep_browser_error_0".equals(tag)) {
            return new PnFragmentDeepBrowserErrorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_fragment_deep_browser_error is invalid. Received: " + tag);
        }
        // Number 43 returns ConfirmDialogBinding2 when its tag matches.
        case  LAYOUT_PNFRAGMENTDELETEPRIVATEKEYCONFIRM: {
          if ("layout/pn_fragment_delete_private_key_confirm_0".equals(tag)) {
            return new ConfirmDialogBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_fragment_delete_private_key_confirm is invalid. Received: " + tag);
        }
        // Number 44 returns ExportKeyBindingImpl.
        case  LAYOUT_PNFRAGMENTEXPORTPRIVATEKEY: {
          if ("layout/pn_fragment_export_private_key_0".equals(tag)) {
            return new ExportKeyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_fragment_export_private_key is invalid. Received: " + tag);
        }
        case  LAYOUT_PNFRAGMENTLOGINOPT: {
          if ("layout/pn_fragment_login_opt_0".equals(tag)) {
            return new LoginOptionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_fragment_login_opt is invalid. Received: " + tag);
        }
        case  LAYOUT_PNFRAGMENTSWAP: {
          if ("layout/pn_fragment_swap_0".equals(tag)) {
            return new SwapActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_fragment_swap is invalid. Received: " + tag);
        }
        // Number 47 returns RadioOptionsBinding.
        case  LAYOUT_PNFRAGMENTSWAPCHOICEDIALOG: {
          if ("layout/pn_fragment_swap_choice_dialog_0".equals(tag)) {
            return new RadioOptionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_fragment_swap_choice_dialog is invalid. Received: " + tag);
        }
        // This layout has two accepted tags. The plain tag yields
        // PnFragmentSwapConfirmDialogBinding and the layout-land tag yields
        // PnFragmentSwapConfirmDialogLandBinding. Both tags reach this case because they share one
        // resource id. The tags are distinct strings, so the order of the two checks does not
        // change the result.
        case  LAYOUT_PNFRAGMENTSWAPCONFIRMDIALOG: {
          if ("layout/pn_fragment_swap_confirm_dialog_0".equals(tag)) {
            return new PnFragmentSwapConfirmDialogBinding(component, view);
          }
          // Only the exact layout-land string selects the Land binding. Any other tag left over
          // after the first check is rejected by the throw below.
          if ("layout-land/pn_fragment_swap_confirm_dialog_0".equals(tag)) {
            return new PnFragmentSwapConfirmDialogLandBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_fragment_swap_confirm_dialog is invalid. Received: " + tag);
        }
        // Number 49 returns WalletNameDialogBindingImpl without the 2 suffix.
        case  LAYOUT_PNFRAGMENTSWAPTIPSDIALOG: {
          if ("layout/pn_fragment_swap_tips_dialog_0".equals(tag)) {
            return new WalletNameDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_fragment_swap_tips_dialog is invalid. Received: " + tag);
        }
        // Number 50 is the last case of this switch. It returns SendConfirmBinding, whereas number
        // 51 in the next group returns SendConfirmDialogBinding.
        case  LAYOUT_PNFRAGMENTTRANSCONFIRM: {
          if ("layout/pn_fragment_trans_confirm_0".equals(tag)) {
            return new SendConfirmBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pn_fragment_trans_confirm is invalid. Received: " + tag);
        }
      }
      // Layout ids 51 and above are resolved in a second lookup group
      if(localizedLayoutId > 50) {
        // The numbers are shifted so the second group starts at 0. For example, 51 gives index 0
        // and 97 gives index 46.
        final int index = localizedLayoutId - 51;
        // Integer division buckets the numbers in blocks of 50. Every number from 51 to 97 gives
        // an index between 0 and 46, so methodIndex is always 0 here.
        final int methodIndex = index / 50;
        // Only bucket 0 exists. A local number of 101 or more would give methodIndex 2 and match
        // no case, and the method would return null.
        switch(methodIndex) {
          case 0: {
            // This inner switch covers every number from 51 through 97. Each case returns or
            // throws, as in the first switch.
            switch(localizedLayoutId) {
                // Worked example: R.layout.pn_fragment_trans_status resolves to 51, the index is
                // 0, the group is 0, and this case returns SendConfirmDialogBinding for the
                // matching tag.
                case  LAYOUT_PNFRAGMENTTRANSSTATUS: {
                  if ("layout/pn_fragment_trans_status_0".equals(tag)) {
                    return new SendConfirmDialogBinding(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_fragment_trans_status is invalid. Received: " + tag);
                }
                case  LAYOUT_PNFRAGMENTTRANSACTIONSUBMITTEDDIALOG: {
                  if ("layout/pn_fragment_transaction_submitted_dialog_0".equals(tag)) {
                    return new PnFragmentTransactionSubmittedDialogBinding(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_fragment_transaction_submitted_dialog is invalid. Received: " + tag);
                }
                case  LAYOUT_PNFRAGMENTWALLETBUY: {
                  if ("layout/pn_fragment_wallet_buy_0".equals(tag)) {
                    return new PnFragmentWalletBuyBinding(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_fragment_wallet_buy is invalid. Received: " + tag);
                }
                case  LAYOUT_PNFRAGMENTWALLETCONNECTQR: {
                  if ("layout/pn_fragment_wallet_connect_qr_0".equals(tag)) {
                    return new PnFragmentWalletConnectQrBinding(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_fragment_wallet_connect_qr is invalid. Received: " + tag);
                }
                // Numbers 55 and 56 return ReceiveQrBindingImpl and QrDialogBinding.
                case  LAYOUT_PNFRAGMENTWALLETCONNECTTAB: {
                  if ("layout/pn_fragment_wallet_connect_tab_0".equals(tag)) {
                    return new ReceiveQrBindingImpl(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_fragment_wallet_connect_tab is invalid. Received: " + tag);
                }
                case  LAYOUT_PNFRAGMENTWALLETCONNECTWCWALLET: {
                  if ("layout/pn_fragment_wallet_connect_wc_wallet_0".equals(tag)) {
                    return new QrDialogBinding(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_fragment_wallet_connect_wc_wallet is invalid. Received: " + tag);
                }
                // Number 57 returns SendTokenBindingImpl. Number 66, the sol send layout, returns
                // its own PnFragmentWalletSolSendBinding.
                case  LAYOUT_PNFRAGMENTWALLETEVMSEND: {
                  if ("layout/pn_fragment_wallet_evm_send_0".equals(tag)) {
                    return new SendTokenBindingImpl(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_fragment_wallet_evm_send is invalid. Received: " + tag);
                }
                case  LAYOUT_PNFRAGMENTWALLETMAIN: {
                  if ("layout/pn_fragment_wallet_main_0".equals(tag)) {
                    return new WalletHomeBinding(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_fragment_wallet_main is invalid. Received: " + tag);
                }
                // Number 59 returns BalanceSkeletonBinding.
                case  LAYOUT_PNFRAGMENTWALLETMAINSKELETON: {
                  if ("layout/pn_fragment_wallet_main_skeleton_0".equals(tag)) {
                    return new BalanceSkeletonBinding(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_fragment_wallet_main_skeleton is invalid. Received: " + tag);
                }
                // Number 60 returns NftDetailBinding, number 62 returns NftDetailBindingImpl and
                // number 63 returns NftDetailBinding3. These are three distinct classes with
                // similar names.
                case  LAYOUT_PNFRAGMENTWALLETNFTDETAILEVM: {
                  if ("layout/pn_fragment_wallet_nft_detail_evm_0".equals(tag)) {
                    return new NftDetailBinding(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_fragment_wallet_nft_detail_evm is invalid. Received: " + tag);
                }
                // Number 61 returns NftSendBindingImpl.
                case  LAYOUT_PNFRAGMENTWALLETNFTDETAILSENDEVM: {
                  if ("layout/pn_fragment_wallet_nft_detail_send_evm_0".equals(tag)) {
                    return new NftSendBindingImpl(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_fragment_wallet_nft_detail_send_evm is invalid. Received: " + tag);
                }
                case  LAYOUT_PNFRAGMENTWALLETNFTDETAILSENDSOL: {
                  if ("layout/pn_fragment_wallet_nft_detail_send_sol_0".equals(tag)) {
                    return new NftDetailBindingImpl(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_fragment_wallet_nft_detail_send_sol is invalid. Received: " + tag);
                }
                case  LAYOUT_PNFRAGMENTWALLETNFTDETAILSOL: {
                  if ("layout/pn_fragment_wallet_nft_detail_sol_0".equals(tag)) {
                    return new NftDetailBinding3(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_fragment_wallet_nft_detail_sol is invalid. Received: " + tag);
                }
                case  LAYOUT_PNFRAGMENTWALLETNFTS: {
                  if ("layout/pn_fragment_wallet_nfts_0".equals(tag)) {
                    return new PnFragmentWalletNftsBinding(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_fragment_wallet_nfts is invalid. Received: " + tag);
                }
                case  LAYOUT_PNFRAGMENTWALLETRECEIVE: {
                  if ("layout/pn_fragment_wallet_receive_0".equals(tag)) {
                    return new PnFragmentWalletReceiveBinding(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_fragment_wallet_receive is invalid. Received: " + tag);
                }
                case  LAYOUT_PNFRAGMENTWALLETSOLSEND: {
                  if ("layout/pn_fragment_wallet_sol_send_0".equals(tag)) {
                    return new PnFragmentWalletSolSendBinding(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_fragment_wallet_sol_send is invalid. Received: " + tag);
                }
                case  LAYOUT_PNFRAGMENTWALLETTOKENDETAILEVM: {
                  if ("layout/pn_fragment_wallet_token_detail_evm_0".equals(tag)) {
                    return new PnFragmentWalletTokenDetailEvmBinding(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_fragment_wallet_token_detail_evm is invalid. Received: " + tag);
                }
                // Number 68 returns TokenDetailBindingImpl. Number 67, the evm variant, returns
                // PnFragmentWalletTokenDetailEvmBinding.
                case  LAYOUT_PNFRAGMENTWALLETTOKENDETAILSOL: {
                  if ("layout/pn_fragment_wallet_token_detail_sol_0".equals(tag)) {
                    return new TokenDetailBindingImpl(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_fragment_wallet_token_detail_sol is invalid. Received: " + tag);
                }
                // Number 69 returns RefreshListBinding and number 70 returns
                // RefreshListBindingImpl. The names differ only by the suffix, so mixing them up
                // is easy.
                case  LAYOUT_PNFRAGMENTWALLETTOKENTRANSFILTER: {
                  if ("layout/pn_fragment_wallet_token_trans_filter_0".equals(tag)) {
                    return new RefreshListBinding(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_fragment_wallet_token_trans_filter is invalid. Received: " + tag);
                }
                case  LAYOUT_PNFRAGMENTWALLETTOKENS: {
                  if ("layout/pn_fragment_wallet_tokens_0".equals(tag)) {
                    return new RefreshListBindingImpl(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_fragment_wallet_tokens is invalid. Received: " + tag);
                }
                // Numbers 71 and 72 return SelectItemBinding and SelectableItemBinding, one per
                // appearance row layout.
                case  LAYOUT_PNITEMAPPEARENCEFOLLOWSYSTEM: {
                  if ("layout/pn_item_appearence_follow_system_0".equals(tag)) {
                    return new SelectItemBinding(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_item_appearence_follow_system is invalid. Received: " + tag);
                }
                case  LAYOUT_PNITEMAPPEARENCEUSERSETTING: {
                  if ("layout/pn_item_appearence_user_setting_0".equals(tag)) {
                    return new SelectableItemBinding(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_item_appearence_user_setting is invalid. Received: " + tag);
                }
                case  LAYOUT_PNITEMCHAINCHANGE: {
                  if ("layout/pn_item_chain_change_0".equals(tag)) {
                    return new PnItemChainChangeBinding(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_item_chain_change is invalid. Received: " + tag);
                }
                // Number 74 returns WalletItemBindingImpl. Number 79 returns
                // WalletItemBindingImpl2.
                case  LAYOUT_PNITEMCONNECTEDSITE: {
                  if ("layout/pn_item_connected_site_0".equals(tag)) {
                    return new WalletItemBindingImpl(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_item_connected_site is invalid. Received: " + tag);
                }
                // Numbers 75 and 76 return CurrencyItemBindingImpl and TokenLanguageItemBinding.
                case  LAYOUT_PNITEMCURRENCY: {
                  if ("layout/pn_item_currency_0".equals(tag)) {
                    return new CurrencyItemBindingImpl(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_item_currency is invalid. Received: " + tag);
                }
                case  LAYOUT_PNITEMLANGUAGE: {
                  if ("layout/pn_item_language_0".equals(tag)) {
                    return new TokenLanguageItemBinding(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_item_language is invalid. Received: " + tag);
                }
                case  LAYOUT_PNITEMSECONDORYWALLETADAPTER: {
                  if ("layout/pn_item_secondory_wallet_adapter_0".equals(tag)) {
                    return new PnItemSecondoryWalletAdapterBinding(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_item_secondory_wallet_adapter is invalid. Received: " + tag);
                }
                case  LAYOUT_PNITEMTRANSEVMSKELETON: {
                  if ("layout/pn_item_trans_evm_skeleton_0".equals(tag)) {
                    return new PnItemTransEvmSkeletonBinding(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_item_trans_evm_skeleton is invalid. Received: " + tag);
                }
                case  LAYOUT_PNITEMWALLET: {
                  if ("layout/pn_item_wallet_0".equals(tag)) {
                    return new WalletItemBindingImpl2(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_item_wallet is invalid. Received: " + tag);
                }
                // Number 80 returns AddressItemBinding2.
                case  LAYOUT_PNITEMWALLETADDRESS: {
                  if ("layout/pn_item_wallet_address_0".equals(tag)) {
                    return new AddressItemBinding2(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_item_wallet_address is invalid. Received: " + tag);
                }
                case  LAYOUT_PNITEMWALLETADDRESSMYWALLETS: {
                  if ("layout/pn_item_wallet_address_my_wallets_0".equals(tag)) {
                    return new PnItemWalletAddressMyWalletsBinding(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_item_wallet_address_my_wallets is invalid. Received: " + tag);
                }
                // Number 82 returns TokenRateBinding when its tag matches.
                case  LAYOUT_PNITEMWALLETCHOICESWAPTOKEN: {
                  if ("layout/pn_item_wallet_choice_swap_token_0".equals(tag)) {
                    return new TokenRateBinding(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_item_wallet_choice_swap_token is invalid. Received: " + tag);
                }
                // The token row layouts each map to their own numbered class: 83 to
                // TokenItemBinding6, 84 to TokenItemBinding, 88 to TokenItemBinding2, 89 to
                // TokenItemBinding3 and 92 to TokenItemBinding4.
                case  LAYOUT_PNITEMWALLETCHOICETOKEN: {
                  if ("layout/pn_item_wallet_choice_token_0".equals(tag)) {
                    return new TokenItemBinding6(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_item_wallet_choice_token is invalid. Received: " + tag);
                }
                case  LAYOUT_PNITEMWALLETHIDDENTOKEN: {
                  if ("layout/pn_item_wallet_hidden_token_0".equals(tag)) {
                    return new TokenItemBinding(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_item_wallet_hidden_token is invalid. Received: " + tag);
                }
                // Number 85 returns NftItemBindingImpl.
                case  LAYOUT_PNITEMWALLETNFT: {
                  if ("layout/pn_item_wallet_nft_0".equals(tag)) {
                    return new NftItemBindingImpl(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_item_wallet_nft is invalid. Received: " + tag);
                }
                // Number 86 returns PnItemWalletAccountLoginBinding and number 87 returns
                // ShapeLayoutBindingImpl.
                case  LAYOUT_PNITEMWALLETPARTICLELOGIN: {
                  if ("layout/pn_item_wallet_particle_login_0".equals(tag)) {
                    return new PnItemWalletAccountLoginBinding(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_item_wallet_particle_login is invalid. Received: " + tag);
                }
                case  LAYOUT_PNITEMWALLETPNLOGIN: {
                  if ("layout/pn_item_wallet_pn_login_0".equals(tag)) {
                    return new ShapeLayoutBindingImpl(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_item_wallet_pn_login is invalid. Received: " + tag);
                }
                case  LAYOUT_PNITEMWALLETSEARCHADDEDTOKEN: {
                  if ("layout/pn_item_wallet_search_added_token_0".equals(tag)) {
                    return new TokenItemBinding2(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_item_wallet_search_added_token is invalid. Received: " + tag);
                }
                case  LAYOUT_PNITEMWALLETSEARCHTOKEN: {
                  if ("layout/pn_item_wallet_search_token_0".equals(tag)) {
                    return new TokenItemBinding3(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_item_wallet_search_token is invalid. Received: " + tag);
                }
                case  LAYOUT_PNITEMWALLETSEARCHTOKENTITLE: {
                  if ("layout/pn_item_wallet_search_token_title_0".equals(tag)) {
                    return new PnItemWalletSearchTokenTitleBinding(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_item_wallet_search_token_title is invalid. Received: " + tag);
                }
                case  LAYOUT_PNITEMWALLETTITLE: {
                  if ("layout/pn_item_wallet_title_0".equals(tag)) {
                    return new PnItemWalletTitleBinding(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_item_wallet_title is invalid. Received: " + tag);
                }
                case  LAYOUT_PNITEMWALLETTOKEN: {
                  if ("layout/pn_item_wallet_token_0".equals(tag)) {
                    return new TokenItemBinding4(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_item_wallet_token is invalid. Received: " + tag);
                }
                // Numbers 93 and 94 are the plain and evm transaction rows. They return
                // TransItemBindingImpl and ItemTransTokenBinding.
                case  LAYOUT_PNITEMWALLETTOKENTRANS: {
                  if ("layout/pn_item_wallet_token_trans_0".equals(tag)) {
                    return new TransItemBindingImpl(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_item_wallet_token_trans is invalid. Received: " + tag);
                }
                case  LAYOUT_PNITEMWALLETTOKENTRANSEVM: {
                  if ("layout/pn_item_wallet_token_trans_evm_0".equals(tag)) {
                    return new ItemTransTokenBinding(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_item_wallet_token_trans_evm is invalid. Received: " + tag);
                }
                // Numbers 95 to 97 return CenterNoRecordBinding, NoRecordViewBinding and
                // EmptyRecordBinding, in that order.
                case  LAYOUT_PNVIEWCENTERNORECORD: {
                  if ("layout/pn_view_center_no_record_0".equals(tag)) {
                    return new CenterNoRecordBinding(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_view_center_no_record is invalid. Received: " + tag);
                }
                case  LAYOUT_PNVIEWNORECORD: {
                  if ("layout/pn_view_no_record_0".equals(tag)) {
                    return new NoRecordViewBinding(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_view_no_record is invalid. Received: " + tag);
                }
                case  LAYOUT_PNVIEWNORECORDCENTER: {
                  if ("layout/pn_view_no_record_center_0".equals(tag)) {
                    return new EmptyRecordBinding(component, view);
                  }
                  throw new IllegalArgumentException("The tag for pn_view_no_record_center is invalid. Received: " + tag);
                }
            }
          }
        }
      }
    }
    // Every number from 1 to 97 has a case that returns or throws, so this line is reached only
    // when layoutId was not found in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * The overload for several root views only validates. For a known layout it throws when the
   * first view has no tag. Every path through it ends with null, and it never constructs a
   * binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read from
    // an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // The lookup works as in the single-view overload: 0 for an id this mapper does not know.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. Tags on any later views in the array are not checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Converts a tag string back to a layout resource id. It returns 0 for a null tag or one that is
   * not in the table. For example, both "layout/pn_fragment_swap_confirm_dialog_0" and its
   * layout-land form return R.layout.pn_fragment_swap_confirm_dialog.
   */
  @Override
  public int getLayoutId(String tag) {
    // Checking for null first keeps 0 as the single result for "no tag". It also avoids asking the
    // map about a null key.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check matters. Without it, returning a missing (null) Integer as an int would throw
    // a NullPointerException during unboxing, instead of giving 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name for a variable id from 0 to 23. SparseArray.get gives null for any other id,
   * for example 24 or -1, and that null is passed straight to the caller.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list on every call, holding four mappers: the androidx base adapters mapper, the
   * com.chad.library mapper, and the api and base package mappers of this app. The initial
   * capacity of 4 matches the four add calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.zendetor.api.DataBinderMapperImpl());
    result.add(new com.zendetor.base.DataBinderMapperImpl());
    return result;
  }

  /**
   * A fixed table from variable id to variable name, filled once in its static initialiser. Ids
   * run densely from 0 to 23, which matches the capacity of 24.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(24);

    static {
      // Id 0 maps to "_all". Every other name has an id of 1 or more.
      sKeys.put(0, "_all");
      sKeys.put(1, "addressInfo");
      // "bf" is stored and returned exactly as written.
      sKeys.put(2, "bf");
      sKeys.put(3, "blockChain");
      sKeys.put(4, "gasViewModel");
      sKeys.put(5, "imageURI");
      sKeys.put(6, "imageUrl");
      sKeys.put(7, "isChoiceMode");
      sKeys.put(8, "itemNFT");
      sKeys.put(9, "logoURI");
      sKeys.put(10, "nftInfo");
      sKeys.put(11, "noRecordsTips");
      sKeys.put(12, "noRecordsTitle");
      // "pn" at id 13 is kept exactly as written, like every other name in this table.
      sKeys.put(13, "pn");
      sKeys.put(14, "position");
      sKeys.put(15, "title");
      sKeys.put(16, "token");
      sKeys.put(17, "tokenJoin");
      sKeys.put(18, "tokenName");
      sKeys.put(19, "tokenTrans");
      sKeys.put(20, "totalCount");
      sKeys.put(21, "transInfo");
      sKeys.put(22, "viewModel");
      // 23 is the highest id. convertBrIdToString returns null for anything above it.
      sKeys.put(23, "walletNFT");
    }
  }

  /**
   * The reverse table for getLayoutId, from tag string to layout resource id. It holds 98 entries
   * for 97 layouts, because the swap confirm dialog has two tags that both map to one resource id.
   */
  public static class InnerLayoutIdLookup {
    /**
     * The capacity of 98 equals the number of put calls below, counting the extra layout-land
     * entry.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(98);

    static {
      // Each key here must equal, character for character, the string its getDataBinder case
      // compares with. Otherwise getLayoutId and getDataBinder would disagree about the same tag.
      sKeys.put("layout/pn_activity_add_custom_token_0", R.layout.pn_activity_add_custom_token);
      sKeys.put("layout/pn_activity_address_book_0", R.layout.pn_activity_address_book);
      sKeys.put("layout/pn_activity_appearence_0", R.layout.pn_activity_appearence);
      sKeys.put("layout/pn_activity_browser_search_0", R.layout.pn_activity_browser_search);
      sKeys.put("layout/pn_activity_connected_site_0", R.layout.pn_activity_connected_site);
      sKeys.put("layout/pn_activity_currency_0", R.layout.pn_activity_currency);
      sKeys.put("layout/pn_activity_deep_browser_0", R.layout.pn_activity_deep_browser);
      sKeys.put("layout/pn_activity_developer_0", R.layout.pn_activity_developer);
      sKeys.put("layout/pn_activity_hidden_token_0", R.layout.pn_activity_hidden_token);
      sKeys.put("layout/pn_activity_language_0", R.layout.pn_activity_language);
      sKeys.put("layout/pn_activity_manage_wallet_0", R.layout.pn_activity_manage_wallet);
      sKeys.put("layout/pn_activity_new_address_0", R.layout.pn_activity_new_address);
      sKeys.put("layout/pn_activity_private_key_login_0", R.layout.pn_activity_private_key_login);
      sKeys.put("layout/pn_activity_private_key_login_select_chain_0", R.layout.pn_activity_private_key_login_select_chain);
      sKeys.put("layout/pn_activity_scan_qr_0", R.layout.pn_activity_scan_qr);
      sKeys.put("layout/pn_activity_set_gas_0", R.layout.pn_activity_set_gas);
      sKeys.put("layout/pn_activity_setting_0", R.layout.pn_activity_setting);
      sKeys.put("layout/pn_activity_swap_0", R.layout.pn_activity_swap);
      sKeys.put("layout/pn_activity_wallet_choice_tokens_0", R.layout.pn_activity_wallet_choice_tokens);
      sKeys.put("layout/pn_activity_wallet_main_0", R.layout.pn_activity_wallet_main);
      sKeys.put("layout/pn_activity_wallet_nft_detail_0", R.layout.pn_activity_wallet_nft_detail);
      sKeys.put("layout/pn_activity_wallet_search_tokens_0", R.layout.pn_activity_wallet_search_tokens);
      sKeys.put("layout/pn_activity_wallet_send_0", R.layout.pn_activity_wallet_send);
      sKeys.put("layout/pn_activity_wallet_token_detail_0", R.layout.pn_activity_wallet_token_detail);
      sKeys.put("layout/pn_activity_wallet_token_trans_detail_0", R.layout.pn_activity_wallet_token_trans_detail);
      sKeys.put("layout/pn_activity_wallet_token_trans_detail_evm_0", R.layout.pn_activity_wallet_token_trans_detail_evm);
      sKeys.put("layout/pn_dialog_disconnect_0", R.layout.pn_dialog_disconnect);
      sKeys.put("layout/pn_dialog_fragment_token_opt_0", R.layout.pn_dialog_fragment_token_opt);
      sKeys.put("layout/pn_dialog_new_address_0", R.layout.pn_dialog_new_address);
      sKeys.put("layout/pn_dialog_normal_0", R.layout.pn_dialog_normal);
      sKeys.put("layout/pn_fragment_add_wallet_0", R.layout.pn_fragment_add_wallet);
      sKeys.put("layout/pn_fragment_add_wallet_choose_0", R.layout.pn_fragment_add_wallet_choose);
      sKeys.put("layout/pn_fragment_address_book_0", R.layout.pn_fragment_address_book);
      sKeys.put("layout/pn_fragment_address_wallet_0", R.layout.pn_fragment_address_wallet);
      sKeys.put("layout/pn_fragment_chain_change_0", R.layout.pn_fragment_chain_change);
      sKeys.put("layout/pn_fragment_change_wallet_name_0", R.layout.pn_fragment_change_wallet_name);
      sKeys.put("layout/pn_fragment_change_wallet_name_edit_0", R.layout.pn_fragment_change_wallet_name_edit);
      sKeys.put("layout/pn_fragment_connect_approve_0", R.layout.pn_fragment_connect_approve);
      sKeys.put("layout/pn_fragment_connect_second_adapter_0", R.layout.pn_fragment_connect_second_adapter);
      sKeys.put("layout/pn_fragment_connect_switch_chain_0", R.layout.pn_fragment_connect_switch_chain);
      sKeys.put("layout/pn_fragment_deep_browser_0", R.layout.pn_fragment_deep_browser);
      sKeys.put("layout/pn_fragment_deep_browser_error_0", R.layout.pn_fragment_deep_browser_error);
      sKeys.put("layout/pn_fragment_delete_private_key_confirm_0", R.layout.pn_fragment_delete_private_key_confirm);
      sKeys.put("layout/pn_fragment_export_private_key_0", R.layout.pn_fragment_export_private_key);
      sKeys.put("layout/pn_fragment_login_opt_0", R.layout.pn_fragment_login_opt);
      sKeys.put("layout/pn_fragment_swap_0", R.layout.pn_fragment_swap);
      sKeys.put("layout/pn_fragment_swap_choice_dialog_0", R.layout.pn_fragment_swap_choice_dialog);
      // This key and the next both resolve to R.layout.pn_fragment_swap_confirm_dialog. Only
      // getDataBinder tells the two apart, by returning a different binding class for each tag.
      sKeys.put("layout/pn_fragment_swap_confirm_dialog_0", R.layout.pn_fragment_swap_confirm_dialog);
      // This layout-land entry is the only key in the table that does not begin with "layout/". It
      // is also the only one whose resource id appears twice among the values.
      sKeys.put("layout-land/pn_fragment_swap_confirm_dialog_0", R.layout.pn_fragment_swap_confirm_dialog);
      sKeys.put("layout/pn_fragment_swap_tips_dialog_0", R.layout.pn_fragment_swap_tips_dialog);
      sKeys.put("layout/pn_fragment_trans_confirm_0", R.layout.pn_fragment_trans_confirm);
      // The second-group layouts, from number 51 on, follow in the same order as the constants.
      // Order does not matter for HashMap lookups.
      sKeys.put("layout/pn_fragment_trans_status_0", R.layout.pn_fragment_trans_status);
      sKeys.put("layout/pn_fragment_transaction_submitted_dialog_0", R.layout.pn_fragment_transaction_submitted_dialog);
      sKeys.put("layout/pn_fragment_wallet_buy_0", R.layout.pn_fragment_wallet_buy);
      sKeys.put("layout/pn_fragment_wallet_connect_qr_0", R.layout.pn_fragment_wallet_connect_qr);
      sKeys.put("layout/pn_fragment_wallet_connect_tab_0", R.layout.pn_fragment_wallet_connect_tab);
      sKeys.put("layout/pn_fragment_wallet_connect_wc_wallet_0", R.layout.pn_fragment_wallet_connect_wc_wallet);
      sKeys.put("layout/pn_fragment_wallet_evm_send_0", R.layout.pn_fragment_wallet_evm_send);
      sKeys.put("layout/pn_fragment_wallet_main_0", R.layout.pn_fragment_wallet_main);
      sKeys.put("layout/pn_fragment_wallet_main_skeleton_0", R.layout.pn_fragment_wallet_main_skeleton);
      sKeys.put("layout/pn_fragment_wallet_nft_detail_evm_0", R.layout.pn_fragment_wallet_nft_detail_evm);
      sKeys.put("layout/pn_fragment_wallet_nft_detail_send_evm_0", R.layout.pn_fragment_wallet_nft_detail_send_evm);
      sKeys.put("layout/pn_fragment_wallet_nft_detail_send_sol_0", R.layout.pn_fragment_wallet_nft_detail_send_sol);
      sKeys.put("layout/pn_fragment_wallet_nft_detail_sol_0", R.layout.pn_fragment_wallet_nft_detail_sol);
      sKeys.put("layout/pn_fragment_wallet_nfts_0", R.layout.pn_fragment_wallet_nfts);
      sKeys.put("layout/pn_fragment_wallet_receive_0", R.layout.pn_fragment_wallet_receive);
      sKeys.put("layout/pn_fragment_wallet_sol_send_0", R.layout.pn_fragment_wallet_sol_send);
      sKeys.put("layout/pn_fragment_wallet_token_detail_evm_0", R.layout.pn_fragment_wallet_token_detail_evm);
      sKeys.put("layout/pn_fragment_wallet_token_detail_sol_0", R.layout.pn_fragment_wallet_token_detail_sol);
      sKeys.put("layout/pn_fragment_wallet_token_trans_filter_0", R.layout.pn_fragment_wallet_token_trans_filter);
      sKeys.put("layout/pn_fragment_wallet_tokens_0", R.layout.pn_fragment_wallet_tokens);
      sKeys.put("layout/pn_item_appearence_follow_system_0", R.layout.pn_item_appearence_follow_system);
      sKeys.put("layout/pn_item_appearence_user_setting_0", R.layout.pn_item_appearence_user_setting);
      sKeys.put("layout/pn_item_chain_change_0", R.layout.pn_item_chain_change);
      sKeys.put("layout/pn_item_connected_site_0", R.layout.pn_item_connected_site);
      sKeys.put("layout/pn_item_currency_0", R.layout.pn_item_currency);
      sKeys.put("layout/pn_item_language_0", R.layout.pn_item_language);
      sKeys.put("layout/pn_item_secondory_wallet_adapter_0", R.layout.pn_item_secondory_wallet_adapter);
      sKeys.put("layout/pn_item_trans_evm_skeleton_0", R.layout.pn_item_trans_evm_skeleton);
      sKeys.put("layout/pn_item_wallet_0", R.layout.pn_item_wallet);
      sKeys.put("layout/pn_item_wallet_address_0", R.layout.pn_item_wallet_address);
      sKeys.put("layout/pn_item_wallet_address_my_wallets_0", R.layout.pn_item_wallet_address_my_wallets);
      sKeys.put("layout/pn_item_wallet_choice_swap_token_0", R.layout.pn_item_wallet_choice_swap_token);
      sKeys.put("layout/pn_item_wallet_choice_token_0", R.layout.pn_item_wallet_choice_token);
      sKeys.put("layout/pn_item_wallet_hidden_token_0", R.layout.pn_item_wallet_hidden_token);
      sKeys.put("layout/pn_item_wallet_nft_0", R.layout.pn_item_wallet_nft);
      sKeys.put("layout/pn_item_wallet_particle_login_0", R.layout.pn_item_wallet_particle_login);
      sKeys.put("layout/pn_item_wallet_pn_login_0", R.layout.pn_item_wallet_pn_login);
      sKeys.put("layout/pn_item_wallet_search_added_token_0", R.layout.pn_item_wallet_search_added_token);
      sKeys.put("layout/pn_item_wallet_search_token_0", R.layout.pn_item_wallet_search_token);
      sKeys.put("layout/pn_item_wallet_search_token_title_0", R.layout.pn_item_wallet_search_token_title);
      sKeys.put("layout/pn_item_wallet_title_0", R.layout.pn_item_wallet_title);
      sKeys.put("layout/pn_item_wallet_token_0", R.layout.pn_item_wallet_token);
      sKeys.put("layout/pn_item_wallet_token_trans_0", R.layout.pn_item_wallet_token_trans);
      sKeys.put("layout/pn_item_wallet_token_trans_evm_0", R.layout.pn_item_wallet_token_trans_evm);
      sKeys.put("layout/pn_view_center_no_record_0", R.layout.pn_view_center_no_record);
      sKeys.put("layout/pn_view_no_record_0", R.layout.pn_view_no_record);
      // This is the 98th put. If a layout is added, it needs an entry here, a constant, an
      // INTERNAL_LAYOUT_ID_LOOKUP entry and a case in getDataBinder.
      sKeys.put("layout/pn_view_no_record_center_0", R.layout.pn_view_no_record_center);
    }
  }
}
